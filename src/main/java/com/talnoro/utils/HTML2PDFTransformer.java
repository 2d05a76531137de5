package com.talnoro.utils;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.zefer.pd4ml.PD4ML;
import org.zefer.pd4ml.PD4Util;

/**
 * A class which provides customization and defaults for converting HTML to PDF.
 */
public class HTML2PDFTransformer {

    /**
     * {@link CreateFontPropertiesFileTask} creates the fonts properties file.
     * It uses {@link PD4Util#generateFontPropertiesFile(String, OutputStream, boolean)} and writes the result to a temp file
     * named after {@value #FONTS_PROPERTIES_FILENAME} with the extension {@value #FONTS_PROPERTIES_EXTENSION}.
     */
    private final class CreateFontPropertiesFileTask implements Callable<String> {

        private final String fontsPath;

        /**
         * @param fontsPath the platform dependent file path to the fonts directory.
         */
        private CreateFontPropertiesFileTask(String fontsPath) {
            this.fontsPath = fontsPath;
        }

        @Override
        public String call() throws Exception {
            File fontsProperties = File.createTempFile(FONTS_PROPERTIES_FILENAME, FONTS_PROPERTIES_EXTENSION);
            fontsProperties.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(fontsProperties);
            try {
                PD4Util.generateFontPropertiesFile(fontsPath, new BufferedOutputStream(fos), true);
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, e, null, new Object[] {});
                }
            }

            return fontsProperties.getAbsolutePath();
        }
    }

    private static final String FONTS_PROPERTIES_FILENAME = "fonts";
    private static final String FONTS_PROPERTIES_EXTENSION = ".properties";

    /** The HTML to convert. */
	private final StringReader htmlStream;

    /** The destination stream of the generated PDF. */
    private final OutputStream pdfStream;

    /** Used to specify the base url the HTML is referencing against e.g. images */
	private URL urlBase;

    /** Whether the destination stream was opened by this instance and has to be closed after the conversion. */
    private boolean closePdfStream;

    /** The PD4ML instance used for conversion. */
    private PD4ML transformer;

    /**
     * Provides an instance with the default values defined by {@link #createDefaultTransformer()}.
     *
     *
     * @param htmlReader a non-null stream which contains the HTML which should be converted.
     * @param pdfFile a non-null destination of the generated PDF.
     * @throws FileNotFoundException
     */
	public HTML2PDFTransformer(StringReader htmlReader, File pdfFile) throws FileNotFoundException {
        this(htmlReader, new FileOutputStream(pdfFile));
        closePdfStream = true;
    }

	/**
	 * Provides an instance with the default values defined by {@link #createDefaultTransformer()}.
	 *
	 * @param html an non-null tag soup which should be converted.
	 * @param pdfFile a non-null destination of the generated PDF.
	 * @throws FileNotFoundException
	 */
	public HTML2PDFTransformer(String html, File pdfFile) throws FileNotFoundException {
		this(new StringReader(html), pdfFile);
	}

	/**
	 * Provides an instance with the default values defined by {@link #createDefaultTransformer()}.
	 *
	 * @param html an non-null tag soup which should be converted.
	 * @param pdfStream the non-null destination stream of the generated PDF.
	 * @throws FileNotFoundException
	 */
	public HTML2PDFTransformer(String html, OutputStream pdfStream) throws FileNotFoundException {
	    this(new StringReader(html), pdfStream);
	}

	/**
     * Provides an instance with the default values defined by {@link #createDefaultTransformer()}.
     *
     * @param htmlReader a non-null stream which contains the HTML which should be converted.
     * @param pdfStream the non-null destination stream of the generated PDF.
     * @throws FileNotFoundException
     */
    public HTML2PDFTransformer(StringReader htmlReader, OutputStream pdfStream) throws FileNotFoundException {
        this.htmlStream = htmlReader;
        this.pdfStream = pdfStream;
        createDefaultTransformer();
    }

    /**
     * Method that will perform the conversion.
     *
	 * @throws InvalidParameterException
	 * @throws IOException
	 */
	public void transform() throws InvalidParameterException, IOException {

		try {
			if (urlBase == null) {
				transformer.render(htmlStream, pdfStream);
			} else {
				transformer.render(htmlStream, pdfStream, urlBase);
			}
		} finally {
			if (closePdfStream) {
				pdfStream.close();
			}
		}
	}


	/**
	 * Creates and sets all defaults.
	 */
	private void createDefaultTransformer() {

		transformer = new PD4ML();

		setHTMLWidth(HTML2PDFConstants.HTML_WIDTH);
		setPageSize(PD4ML.A4);
		setPageMargins(new Insets(HTML2PDFConstants.PAGE_INSET_TOP, HTML2PDFConstants.PAGE_INSET_LEFT,
				HTML2PDFConstants.PAGE_INSET_BOTTOM, HTML2PDFConstants.PAGE_INSET_RIGHT));
		setAuthorName("Sample Author");

		// Extras
		transformer.enableImgSplit(false); // Disallows splitting images between PDF pages.
	}

    /**
     * Can be used to override default PDF author value.
     *
     * @param authorName the non-null author name of the generated PDF.
     */
    public void setAuthorName(String authorName) {
        transformer.setAuthorName(authorName);
    }

    /**
     * Sets document title.
     *
     * @param documentTitle
     */
    public void setDocumentTitle(String documentTitle) {
        transformer.setDocumentTitle(documentTitle);
    }

	/**
	 * Can be used to override default html width.
	 *
	 * @param htmlWidth a zero or positive integer value specifying the intended html width.
	 */
	public void setHTMLWidth(int htmlWidth) {
        transformer.setHtmlWidth(htmlWidth);
    }

	/**
	 * Can be used to override default Margin/Inset.
	 *
	 * @param margins a non-null Insets precisely defining the intended page margins.
	 */
    public void setPageMargins(Insets margins) {
        transformer.setPageInsets(margins);
    }

    /**
     * Can be used to override default page size.
     *
     * @param pageSize a non-null intended dimension of the generated PDF in points.
     */
    public void setPageSize(Dimension pageSize) {
        transformer.setPageSize(pageSize);
    }

    /**
     * Can be used to override default base url.
     *
     * @param urlBase Used for referencing any images, etc' relatively.
     */
    public void setUrlBase(URL urlBase) {
        this.urlBase = urlBase;
    }
    
    public void setUrlBase(String urlBase) throws MalformedURLException {
        this.urlBase = new URL(urlBase);
    }

    /**
     * Does some custom setup to be able to render the fonts in the given directory.
     *
     * @param fontsPath the platform dependent file path to the fonts directory.
     */
    public void setFontsPath(String fontsPath) {

        if(fontsPath == null) {
            // Nothing to do.
            return;
        }

        // This will generate a fonts properties file.
        // It is generated at runtime so that it has the file path to the fonts directory correct.
        try {
            transformer.useTTF(getExitingPropertiesFilePath(fontsPath), true);
        } catch (FileNotFoundException e) {
            LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, e, null, new Object[] {});
        } catch (InterruptedException e) {
            LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, e, null, new Object[] {});
        } catch (ExecutionException e) {
            LoggerFactory.getLogger(getClass().getName()).log(Level.WARNING, e, null, new Object[] {});
        }

    }

    private String getExitingPropertiesFilePath(String fontsPath) throws InterruptedException, ExecutionException {
        Future<String> pathFuture = getPropertyFilePath(fontsPath);

        String path = pathFuture.get();
        if (!new File(path).exists()) {
            fontsPropertiesPaths.remove(fontsPath, pathFuture);
            pathFuture = getPropertyFilePath(fontsPath);
            path = pathFuture.get();
        }

        return path;
    }

    private Future<String> getPropertyFilePath(String fontsPath) {
        Future<String> pathFuture = fontsPropertiesPaths.get(fontsPath);
        if (pathFuture == null) {
            FutureTask<String> ft = new FutureTask<String>(new CreateFontPropertiesFileTask(fontsPath));
            pathFuture = fontsPropertiesPaths.putIfAbsent(fontsPath, ft);
            if (pathFuture == null) {
                pathFuture = ft;
                ft.run();
            }
        }

        return pathFuture;
    }

    private static final ConcurrentMap<String, Future<String>> fontsPropertiesPaths = new ConcurrentHashMap<String, Future<String>>();
}
