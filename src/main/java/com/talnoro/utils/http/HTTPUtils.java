package com.talnoro.utils.http;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.StreamUtils;
import com.talnoro.utils.http.mimetypes.ContentTypeEncodingMatcher;
import com.talnoro.utils.http.mimetypes.ContentTypeEncodingMatcherRegistry;
import com.talnoro.utils.throwable.GHException;
import com.talnoro.utils.xml.XMLUtils;
import com.google.common.io.LittleEndianDataInputStream;
import com.google.common.primitives.Bytes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

import org.apache.commons.lang.StringUtils;
import org.brotli.dec.BrotliInputStream;

/**
 * Miscellaneous HTTP utility functions.
 *
 */
public class HTTPUtils {

	public static final String MIME_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";

	public static enum CompressionType {
		Gzip, Deflate, Brotli;
		
		public byte[] compress(byte[] payload) throws IOException
		{
			switch(this) {
			case Gzip:
				if(!isGZipped(payload)) {
					ByteArrayOutputStream byteBuf = new ByteArrayOutputStream();
					GZIPOutputStream zipStream = null;
					try {
						zipStream = new GZIPOutputStream(byteBuf);
						zipStream.write(payload);
					} finally {
						if (zipStream != null) {
							zipStream.flush();
							zipStream.close();
						}
					}
					payload = byteBuf.toByteArray();
				}
				break;
			case Deflate:
				if(!isDeflated(payload)) {
					
					final Deflater compresser = new Deflater();
					compresser.setInput(payload);
					compresser.finish();
					
					ByteArrayOutputStream outPut = new ByteArrayOutputStream(payload.length);

					byte[] buf = new byte[1024];
					while (!compresser.finished())
					{
					    int count = compresser.deflate(buf);
					    outPut.write(buf, 0, count);
					}   
					compresser.end();

					outPut.close();
					payload = outPut.toByteArray();
				}
				break;
			case Brotli:
				throw new IOException("Brotli (br) encoding is not supported.");
				
			}
			return payload;
		}
		
		public byte[] decompress(byte[] payload) throws IOException
		{
			switch(this)
			{
			case Gzip:
				InputStream inputStream;
				try {
					inputStream = new GZIPInputStream(new ByteArrayInputStream(payload));
				} catch (EOFException exc) {
					return new byte[0];
				}
				payload = StreamUtils.streamToBytes(inputStream);
				break;
			case Deflate:
				payload = StreamUtils.streamToBytes(new InflaterInputStream(new ByteArrayInputStream(payload)));
				break;
			case Brotli:
				BrotliInputStream brotliInputStream; 
				try {
					brotliInputStream = new BrotliInputStream(new ByteArrayInputStream(payload));
				} catch (IOException exc) {
					if (payload.length > 0) throw exc;
					return new byte[0];
				}
				payload = StreamUtils.streamToBytes(brotliInputStream);
				break;
			}
			return payload;
		}
		
		/**
		 * Checks whether the payload starts with the GZIP magic number.
		 * 
		 * @param payload
		 * @return true if the payload looks GZIP compressed
		 * @throws IOException
		 */
		private boolean isGZipped(byte[] payload) throws IOException
		{
			if(payload!=null && payload.length >= 18)
			{
				try(LittleEndianDataInputStream stream = new LittleEndianDataInputStream(new ByteArrayInputStream(payload))){
					return (stream.readUnsignedShort() == GZIPInputStream.GZIP_MAGIC);
				} catch (IOException e){
					throw e;
				}
			}
			return false;
		}
		
		/**
		 * Checks whether the first two bytes of the payload form a legal zlib
		 * header (CMF and FLG bytes).
		 * 
		 * @param payload
		 * @return true if the payload looks deflate compressed
		 */
		private boolean isDeflated(byte[] payload)
		{
			if(payload != null && payload.length >= 2)
			{
				for(byte[] valueCheck : DEFLATE_HEADER_LEGAL_VALUES)
				{
					if(payload[0] == valueCheck[0] && payload[1] == valueCheck[1])
						return true;
				}
				return false;
			}
			return false;
		}
	}
	/**
	 * Interprets the body according to the header information.  In
	 * practice, this only requires a work-around for hex-encoded binary data.
	 * The body is returned unmodified if it's not binary-encoded.
	 *
	 * @param headers
	 * @param body
	 * @return
	 */
	public static Object recodeHexBody(Map<String, ? extends String> headers, Object body)  {

		if("binary".equals(headers.get("Content-Transfer-Encoding")) && body instanceof String){
			return GeneralUtils.fromHex((String)body);
		}
			
			
		return body;
	}

	static private Pattern NON_LATIN_UNICODE = Pattern.compile("[^\\u0000-\\u00FF]");
    static private boolean containsNonLatinUnicode(String body)
    {
    	return (body != null && NON_LATIN_UNICODE.matcher(body).find());
    }

	/**
	 * Deduces the charset from a given content-type header value, falling back
	 * to the registered encoding matcher for the content type.
	 * @param contentType the value of a Content-Type HTTP header.
	 * @param content optional content used to detect the encoding
	 *
	 * @return the charset, or null if the content type cannot be parsed
	 */
	public static String getCharsetForMimeType(String contentType, byte[] content) {
		String charset = getParameterFromContentType(contentType, "charset");
		
		if (!StringUtils.isBlank(charset)) {
			return charset;
		}			

		ContentTypeEncodingMatcher matcher = null;
		try {
			matcher = ContentTypeEncodingMatcherRegistry.INSTANCE.getMatcherFor(new ContentType(contentType));
		} catch (ParseException exc) {
			return null;
		}
		
		String encoding = null;
		if (content != null) {
			encoding = matcher.getEncoding(content);
		 }

		if (StringUtils.isBlank(encoding)) {
			encoding = matcher.getDefaultEncoding();
		}

		return encoding;
	}

	  /**
     *   Deduces Parameter from a given content-type header value. e.g ("charset")
     * 
     * @param contentType
     * @param parameter
     * @return
     */
    public static String getParameterFromContentType(String contentType, String parameter) {
		if(!StringUtils.isBlank(contentType)){
			try
			{
				ContentType type = new ContentType(contentType.replace("Content-Type:",""));
				return type.getParameter(parameter);
			}
			catch(ParseException e)
			{
				//will return null
			}
		}
		return null;
    }
	
	/**
	 * Is the content chunked
	 * @param headers
	 * @return
	 */
	public static boolean isContentChunked(Map<String, ? extends String> headers) {
		return isContentChunked(headers, false);
	}

	/**
	 * Is the content chunked
	 * @param headers
	 * @return
	 */
	public static boolean isContentChunked(Map<String, ? extends String> headers, boolean removeHeaderIfChunked) {
		boolean chunked = StringUtils.equalsIgnoreCase(headers.get("Transfer-Encoding"), "chunked");

		if (chunked  && removeHeaderIfChunked) {
			headers.remove("Transfer-Encoding");
		}

		return chunked;
	}

	public static PairValue<String,String> getContentTypeWithCharset(Map<String, ? extends String> headers, String content) {

		String contentType = headers.get("Content-Type");
		String charSet = HTTPUtils.getCharsetForMimeType(contentType, null);

		if(StringUtils.isNotBlank(contentType) && StringUtils.isNotBlank(charSet)) {
			return PairValue.of(contentType, charSet);
		}

		charSet = XMLUtils.getEncoding(content);

		if(StringUtils.isNotBlank(charSet) && StringUtils.isBlank(contentType)) {
			return PairValue.of("text/xml", charSet);
		}
		
		//no encoding in mimetype, try inspecting the body for non-Latin characters
		if(containsNonLatinUnicode(content))
		{
			charSet = StandardCharsets.UTF_8.displayName();
		}
		
		if(StringUtils.isBlank(contentType)) {
			contentType = "text/plain";
			if(charSet == null) {
				charSet = "ISO-8859-1";
			}

		} else if(contentType.contains("multipart") ) {
			return PairValue.of(contentType, null);
		}

		return PairValue.of(contentType, charSet);
	}

	/**
	 * For textual or XML content types, adds the Content-Type header, appending the charset if a charset parameter is not there
	 * @param headers
	 * @param contentType
	 * @param encoding
	 */
	public static void addContentTypeHeader(Map<String, ? super String> headers, String contentType, String encoding) {

		if(contentType != null &&
				(contentType.startsWith("text/") ||
				contentType.contains("xml"))
				) {

			if(encoding != null && !contentType.contains("charset=") ) {

				headers.put("Content-Type", contentType + "; charset=" + encoding);

			} else {
				headers.put("Content-Type", contentType);
			}
		}
	}

	/**
	 * @param charsetName
	 * @return a string describing the effect of attempting to publish a message
	 * with the given charset when a different charset is used by default.
	 */
	public static String getMessageForUnsupportedCharsetOnPublish(final String charsetName) {
		return MessageFormat.format(GHMessages.HTTPUtils_cannotPublishMsgException, charsetName);
	}

	public static String getMessageForUnsupportedHttpMethod(HTTPMethod methodType) {
		return MessageFormat.format(GHMessages.HTTPUtils_notSupportHttpActionException, methodType);
	}

	public static String getMessageForHttpMethodRequiresBody(String methodName) {
		return MessageFormat.format(GHMessages.HTTPUtils_4, methodName);
	}

	/**
	 * Sends a "ping" and returns whether the URL could be "pinged"
	 * @param URL
	 * @param timeout in milliseconds
	 * @return true if a HEAD request to the URL returned a 2xx or 3xx response code
	 */
	public static boolean ping(String URL, int timeout) {
		URL = URL.replaceFirst("https", "http");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("HEAD");

			int responseCode = connection.getResponseCode();

			if(200 <= responseCode && responseCode <= 399)
				return true;
			else
				return false;
		} catch (IOException exception) {
			return false;
		}
	}

	private static final String CRLF_CRLF = "\r\n\r\n";
	private static final byte[] CRLF_CRLF_ISO_8859_1_BYTES = CRLF_CRLF.getBytes(StandardCharsets.ISO_8859_1);


	public static Object transformMultipartMIME(Map<String, ? super String> writableHeaders, Object body) {

		int headerEndIdx;
		String headerString ;
		if(body instanceof byte[]) {
			headerEndIdx = Bytes.indexOf((byte[])body, CRLF_CRLF_ISO_8859_1_BYTES);
			if(headerEndIdx == -1) {
				return body;
			}

			headerString = new String(Arrays.copyOfRange((byte[])body, 0, headerEndIdx));
		}else {
			headerEndIdx = body.toString().indexOf(CRLF_CRLF);
			if(headerEndIdx== -1) {
				return body;
			}
			headerString = ((String)body).substring(0, headerEndIdx);
		}

		List<String[]> mimeHeaders = new ArrayList<>() ;
		if(!readHeaders(headerString, mimeHeaders))
		{
			return body;
		}

		if(!hasMimeVersionHeader(mimeHeaders))
		{
			return body;
		}

		for(String[] header : mimeHeaders)
		{
			// unfold header values continued on following lines
			String headerValue = header[1].replaceAll("\\s?\r\n[ \t]+", " ");
			writableHeaders.put(header[0], headerValue);
		}
		if(body instanceof byte[]) {
			byte[] ret = new byte[((byte[])body).length - (headerEndIdx + CRLF_CRLF.length())];
			System.arraycopy(body, headerEndIdx + CRLF_CRLF.length(), ret, 0, ((byte[])body).length - (headerEndIdx + CRLF_CRLF.length()) );
			return ret;
		}
		return ((String)body).substring( headerEndIdx + CRLF_CRLF.length());
	}

	private static boolean hasMimeVersionHeader(List<String[]> mimeHeaders) {
		for(String[] header : mimeHeaders)
		{
			if("MIME-Version".equalsIgnoreCase(header[0])) {
				return true;
			}
		}
		return false;
	}

	private static final Pattern headerSplitter = Pattern.compile("(^[^\\s]*?):(.*)", Pattern.DOTALL);
	private static boolean readHeaders(String input, List<String[]> headers)
	{
		String[] lines = input.split("\r\n(?=[^\\s])");
		for(String headerLine : lines)
		{
			Matcher m = headerSplitter.matcher(headerLine);
			if(!m.matches())
			{
				return false;
			}
			headers.add(new String[] { m.group(1), m.group(2)});
		}
		return true;
	}

	 /**
     * Compresses the payload according to the Content-Encoding and Transfer-Encoding headers.
     * If checkAccepted is set and the Content-Encoding is not accepted by the request's
     * Accept-Encoding header, the Content-Encoding header is removed instead.
     * @param headers - Contains the header values
     * @param requestHeaders
     * @param payload
     * @param checkAccepted
     * @return the compressed payload
     * @throws IOException
     * @throws GHException 
     */
	 public static byte[] doCompressionEncoding(Map<String, String> headers, Map<String, String> requestHeaders, byte[] payload, boolean checkAccepted) throws IOException, GHException
	 {
		 if(payload != null)
		 {
			 List<HTTPUtils.CompressionType> acceptTypes = getCompressionTypes( requestHeaders, "Accept-Encoding", false );
			
			 List<HTTPUtils.CompressionType> compressionTypes = HTTPUtils.getCompressionTypes( headers, "Content-Encoding", true );
			 if ( !checkAccepted || isCompressionTypeAccepted( acceptTypes, compressionTypes ) )
			 {
				 payload = compressPayload( compressionTypes, payload );
			 }
			 else
			 {
				 headers.remove( "Content-Encoding" );
			 }
			 
			 compressionTypes = HTTPUtils.getCompressionTypes( headers, "Transfer-Encoding", true );
			 payload = HTTPUtils.compressPayload( compressionTypes, payload );
		 }
		 return payload;
	 }
	 
	 private static boolean isCompressionTypeAccepted( List<HTTPUtils.CompressionType> acceptableTypes, List<HTTPUtils.CompressionType> compressionTypes )
	 {
		 if ( acceptableTypes != null && compressionTypes != null )
		 {
			return acceptableTypes.containsAll( compressionTypes );
		 }
		 return false;
	 }
	 /**
	     * <p>Retrieves the CompressionType from the provided headers for the given header</p>
	     * @param headers - Map containing the transport headers
	     * @param header Can be a Content-Encoding or Transfer-Encoding header
	     * @return
	     * @throws GHException 
	     */
	    public static List<HTTPUtils.CompressionType> getCompressionTypes(Map<String, String> headers, String header, boolean validate) throws GHException
	    {
	    	if(headers != null )
	    	{
	    		String headerValue = headers.get(header);
	    		return HTTPUtils.getCompressionTypes(headerValue, validate);
	    	}
	    	return null;
	    }
	     /**
	     * <p>Retrieves the CompressionType from the given String</p>
	     * @param headerValue - Can be a Content-Encoding or Transfer-Encoding header value
	     * @return
	     * @throws GHException 
	     */
	    public static List<HTTPUtils.CompressionType> getCompressionTypes(String headerValue) throws GHException
	    {
	    	return getCompressionTypes(headerValue, true);
	    }
	    
	    /**
	     * <p>Retrieves the CompressionType from the given String</p>
	     * @param headerValue - Can be a Content-Encoding or Transfer-Encoding header value
	     * @param validate - flag to whether or not throw an exception for unsupported header values
	     * @return
	     * @throws GHException 
	     */
	    public static List<HTTPUtils.CompressionType> getCompressionTypes(String headerValue, boolean validate) throws GHException
	    {
	    	List<HTTPUtils.CompressionType> types = null;
	   		if(headerValue != null )
	    	{
	    		/*
	    		 * Values are a comma separated list, e.g. "gzip" or "gzip, deflate"
	    		 */
	    		String[] values = headerValue.split(",");
	    		for(String value : values )
	    		{
	    			value = value.trim();
	    			
	    			if (value.indexOf(';') > -1)
	    			{
	    				value = parseEncodingValue(value);
	    			}
	    			
	    			if( value.equalsIgnoreCase("gzip"))
	    			{
	    				if( types == null )
	    				{
	    					types = new ArrayList<>();
	    				}
	    				types.add(HTTPUtils.CompressionType.Gzip);
	    			}
	    			else if( value.equalsIgnoreCase("deflate"))
	    			{
	    				if( types == null )
	    				{
	    					types = new ArrayList<>();
	    				}
	    				types.add(HTTPUtils.CompressionType.Deflate);
	    			}
	    			else if(value.equalsIgnoreCase("br"))
	    			{
	    				if( types == null )
	    				{
	    					types = new ArrayList<>();
	    				}
	    				types.add(HTTPUtils.CompressionType.Brotli);
	    			}
	    			else if (!value.equalsIgnoreCase("Identity") && !value.equalsIgnoreCase("chunked") )
	    			{
	    				if(value.isEmpty())
	    				{
	    					//headers = {"TE"=""} can cause an extra iteration with a blank value
	    					continue;
	    				}
	    				
	    				if(validate)
	    				{
	    					throw new GHException(MessageFormat.format("Unsupported Encoding: {0}", value)); 
	    				}
	    			}
	    		}
	    	}
    		return types;
	    }

		
	    /**
	     * <p>ACCEPT-ENCODING and CONTENT-ENCODING values can also have optional "qvalue". The "qvalue"
	     * is a decimal value between 0 and 1 (inclusive) that is listed after each content coding, using 
	     * a semicolon (;) to separate the value from its content coding.</p>
	     * <br/>
	     * <p> e.g gzip;q=1.0 , deflate;q=0.5 (gzip is more acceptable than deflate)</p>
	     * @param value
	     * @return the content coding, or an empty string if its qvalue is 0 (unacceptable)
	     */
		private static String parseEncodingValue(String value)
		{
			
			Double qValue =null;
			String[] parts = value.split(";");
			String compressionMethod = parts[0];
			
			for (int i = 1; i < parts.length; i++) 
			{
				String part = parts[i].trim();
				
				if(part.startsWith("q="))
				{
					String qValueStr = part.substring("q=".length());
					
					if (!qValueStr.isEmpty()) 
					{
						try {
							qValue = Double.parseDouble(qValueStr);
						} catch (NumberFormatException exc) {
						}
			        }
				}
			}
			
			if(!compressionMethod.isEmpty() && qValue != null && qValue == 0) 
			{
		        compressionMethod = "";
		    }
			return compressionMethod;
		}
	    /**
	     * <p>Responsible for compressing the payload with the different compression types passed.
	     * </p>
	     * @param compressionTypes
	     * @param payload
	     * @return
	     * @throws IOException - Any exceptions happening during the compression process or issues with payload sizes
	     */
	    public static byte[] compressPayload(List<CompressionType> compressionTypes, byte[] payload) throws IOException
	    {
	    	if(compressionTypes != null)
	    	{
	    		for(CompressionType type : compressionTypes)
	    		{
	    			payload = type.compress(payload);
	    		}
	    		return payload;
	    	}

    		return payload;
	    }
	    /**
	     * <p>Responsible for decompressing the payload with the different compression types passed.
	     * @param compressionTypes
	     * @param payload - Compressed
	     * @return
	     * @throws IOException - Any exceptions happening during the decompressing process or issues with payload sizes
	     */
	    public static byte[] decompressPayload(List<CompressionType> compressionTypes, byte[] payload) throws IOException
	    {
	    	if(compressionTypes != null)
	    	{
	    		CompressionType[] types = compressionTypes.toArray(new CompressionType[compressionTypes.size()]);
	    		for(int i=types.length-1; i>-1; i--)
	    		{
	    			payload = types[i].decompress(payload);
	    		}
	    		return payload;
	    	}

	    	return payload;
	    }

	    public static boolean headerContainsCompressionEncoding(Map<String, String> headers) throws GHException
	    {
   			if(HTTPUtils.getCompressionTypes(headers, "Content-Encoding", false) != null
   					|| HTTPUtils.getCompressionTypes(headers, "Transfer-Encoding", false) != null)
   			{
   				return true;
   			}
   		
   		return false;
	    }

		
	    private final static byte [][] DEFLATE_HEADER_LEGAL_VALUES = 
			{
				//window size 32k
				{(byte)0x78, (byte)0x9C}, {(byte)0x78, (byte)0x5E}, {(byte)0x78, (byte)0x01}, {(byte)0x78, (byte)0xDA},
				
				//window size 256
				{(byte)0x08, (byte)0x1D}, {(byte)0x08, (byte)0x5B}, {(byte)0x08, (byte)0x99}, {(byte)0x08, (byte)0xD7},
				
				//window size 512
				{(byte)0x18, (byte)0x19}, {(byte)0x18, (byte)0x57}, {(byte)0x18, (byte)0x95}, {(byte)0x18, (byte)0xD3},
				
				//window size 1k			
				{(byte)0x28, (byte)0x15}, {(byte)0x28, (byte)0x53}, {(byte)0x28, (byte)0x91}, {(byte)0x28, (byte)0xCF},
				
				//window size 2k
				{(byte)0x38, (byte)0x11}, {(byte)0x38, (byte)0x4F}, {(byte)0x38, (byte)0x8D}, {(byte)0x38, (byte)0xCB},
				
				//window size 4k
				{(byte)0x48, (byte)0x0D}, {(byte)0x48, (byte)0x4B}, {(byte)0x48, (byte)0x89}, {(byte)0x48, (byte)0xC7},
				
				//window size 8k
				{(byte)0x58, (byte)0x09}, {(byte)0x58, (byte)0x47}, {(byte)0x58, (byte)0x85}, {(byte)0x58, (byte)0xC3},
				
				//window size 16k
				{(byte)0x68, (byte)0x05}, {(byte)0x68, (byte)0x43}, {(byte)0x68, (byte)0x81}, {(byte)0x68, (byte)0xDE},
				
				// -- with a preset dictionary (FDICT set)
				// window size 256
				{(byte)0x08, (byte)0x3C}, {(byte)0x08, (byte)0x7A}, {(byte)0x08, (byte)0xF6}, {(byte)0x08, (byte)0xB8},
				
				//window size 512
				{(byte)0x18, (byte)0x38}, {(byte)0x18, (byte)0x76}, {(byte)0x18, (byte)0xB4}, {(byte)0x18, (byte)0xF2},
				
				//window size 1k
				{(byte)0x28, (byte)0x34}, {(byte)0x28, (byte)0x72}, {(byte)0x28, (byte)0xB0}, {(byte)0x28, (byte)0xEE},
				
				//window size 2k			
				{(byte)0x38, (byte)0x30}, {(byte)0x38, (byte)0x6E}, {(byte)0x38, (byte)0xAC}, {(byte)0x38, (byte)0xEA},
				
				//window size 4k
				{(byte)0x48, (byte)0x2C}, {(byte)0x48, (byte)0x6A}, {(byte)0x48, (byte)0xA8}, {(byte)0x48, (byte)0xE6},
				
				//window size 8k
				{(byte)0x58, (byte)0x28}, {(byte)0x58, (byte)0x66}, {(byte)0x58, (byte)0xA4}, {(byte)0x58, (byte)0xE2},
				
				//window size 16k
				{(byte)0x68, (byte)0x24}, {(byte)0x68, (byte)0x62}, {(byte)0x68, (byte)0xBF}, {(byte)0x68, (byte)0xFD},
				
				//window size 32k
				{(byte)0x78, (byte)0x3F}, {(byte)0x78, (byte)0x7D}, {(byte)0x78, (byte)0xBB}, {(byte)0x78, (byte)0xF9}
			};
}
