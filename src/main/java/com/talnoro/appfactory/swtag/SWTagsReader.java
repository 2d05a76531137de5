package com.talnoro.appfactory.swtag;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

/**
 * This class is responsible for reading the IBM swtag files
 * This include extract the product type from the file name.
 */
public class SWTagsReader {

    public enum Product { RATIONAL_PERFORMANCE_TEST_SERVER, RATIONAL_TEST_VIRTUALIZATION_SERVER,
        RATIONAL_PERFORMANCE_TEST_AGENT, RATIONAL_TEST_VIRTUALIZATION_AGENT }

    private static final Logger logger = LoggerFactory.getLogger(SWTagsReader.class.getName());

    private static final String PERF_TEST_FILE_NAME = "IBM_Rational_Performance_Test_Server-";
    private static final int PERF_TEST_FILE_LENGTH = 302;

    private static final String VIE_FILE_NAME = "IBM_Rational_Test_Virtualization_Server-";
    private static final int VIE_FILE_LENGTH = 305;

    private static final String PERF_TEST_AGENT_FILE_NAME = "IBM_Rational_Performance_Test_Server__Agent_Mode_-";
    private static final int PERF_TEST_AGENT_FILE_LENGTH = 315;

    private static final String VIE_AGENT_FILE_NAME = "IBM_Rational_Test_Virtualization_Server__Agent_Mode_-";
    private static final int VIE_AGENT_FILE_LENGTH = 318;

    private final File tagDirectory;

    /**
     * Constructor.
     * @param tagDirectory is the folder in which to search for the tag files.
     */
    public SWTagsReader(File tagDirectory){
        this.tagDirectory = tagDirectory;
    }

    /**
     * Read all the SWTag files from the provided folder.  File names are loaded from the Editor folder,
     * however, when running in the Build Server Plugin this is not correct so as a fall-back mechanism
     * this looks at a system property 'swtags.location' to find the files.
     * @return a list of products found by the reader.
     * @throws IOException if there is a problem locating the files.
     */
    public List<Product> readTags() throws IOException {

        List<Product> result = new LinkedList<>();

        // Scan default location in the Editor
        readFilesFromFolder(result, tagDirectory);

        // If not found then try location supplied by the Builder
        if (result.isEmpty()) {
            String builderLocation = System.getProperty("swtags.location");
            if (builderLocation != null) {
                File builderDirectory = new File(builderLocation);
                readFilesFromFolder(result, builderDirectory);
            }
        }

        return result;
    }

    /**
     * Read all the SWTag files from a given folder.
     *
     * @param result is a list into which all products found should be added.
     * @param folder is the directory in which to look for SW Tag files.
     * @throws IOException if there is a problem reading the files.
     */
    public void readFilesFromFolder(List<Product> result, File folder) throws IOException {
        File[] files = folder.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".swtag")){
                    return true;
                }

                return false;
            }

        });

        if (files != null) {
            // Read each file
            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                try {
                    Product product = readTagFile(file);
                    if (product != null) {
                        result.add(product);
                    }

                } catch (IOException e) {
                    logger.log(Level.ERROR, new StringBuilder().append("IO Exception reading file: ").append(file.getName()).toString());
                }
            }
        }
    }

    /**
     * Read the given SWTag file and see if it is a file that we expect to see for one of the products
     * that we care about.  This does this by comparing the file name and file length to those in a list of
     * expected products.
     *
     * @param swtagFile is the File to read.
     * @return the product that was found.
     * @throws IOException if there is a problem reading the file.
     */
    private Product readTagFile(File swtagFile) throws IOException {

        if (swtagFile.exists()){
            // check filename is known and file size is expected (to identify product)
            String filename = swtagFile.getName();

            if (filename != null) {
                int filesize = readFileSize(swtagFile);

                if (filename.startsWith(PERF_TEST_FILE_NAME)) {
                    if (filesize == PERF_TEST_FILE_LENGTH) {
                        return(Product.RATIONAL_PERFORMANCE_TEST_SERVER);
                    }
                } else if (filename.startsWith(VIE_FILE_NAME)) {
                    if (filesize == VIE_FILE_LENGTH) {
                        return(Product.RATIONAL_TEST_VIRTUALIZATION_SERVER);
                    }
                } else if (filename.startsWith(PERF_TEST_AGENT_FILE_NAME)) {
                    if (filesize == PERF_TEST_AGENT_FILE_LENGTH) {
                        return(Product.RATIONAL_PERFORMANCE_TEST_AGENT);
                    }
                } else if (filename.startsWith(VIE_AGENT_FILE_NAME)) {
                    if (filesize == VIE_AGENT_FILE_LENGTH) {
                        return(Product.RATIONAL_TEST_VIRTUALIZATION_AGENT);
                    }
                }
            }

        }

        return(null);
    }


    private int readFileSize(File swtagFile) throws IOException {

        Scanner scanner = new Scanner(swtagFile, "UTF-8");
        scanner.useDelimiter("\\A");
        try {
            String data = scanner.next();
            return(data.length());
        } finally {
            try {
                scanner.close();
            } catch (Throwable t) {
                logger.log(Level.ERROR, t, "Failed to close scanner");
            }
        }
    }
}
