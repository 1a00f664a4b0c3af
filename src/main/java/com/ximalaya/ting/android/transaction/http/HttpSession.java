/*
 * Parses one HTTP request from a socket's input stream and provides a buffered way to write the
 * reply. The constructor reads the request line and headers into requestProperties, then the
 * cookies, then either the query string (GET) or the body (POST), so all request data is available
 * once construction returns. Replies are written in two parts. sendStatusAndHeaders writes the
 * status line and headers straight to the output stream, while body bytes collect in the response
 * buffer and reach the client only through sendBuffered(true) or finishResponse. endResponse
 * closes the buffer and the output stream.
 */
package com.ximalaya.ting.android.transaction.http;

import com.ximalaya.ting.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * 类名称: HttpSession.java
 * 
 * 类描述: 解析一次http请求并缓冲写出响应
 * </pre>
 *
 */
public class HttpSession {
	private final InputStream input;
	private final OutputStream output;

	/**
	 * Holds the method, the URI and its parts under keys such as "uri.path", the version, and
	 * every header under the name as sent; header lookups are case-sensitive, so "Content-Type"
	 * and "Cookie" must arrive with that case.
	 */
	private final Properties requestProperties;
	private final Properties cookies;
	private final Properties parameters;
	/**
	 * Filled by parsePostBody: form pairs for urlencoded bodies, or the raw body byte array under
	 * the key "octetStream".
	 */
	private final Properties postParameters;
	private final Properties responseHeaders;
	/**
	 * Collects body bytes written through getResponseBuffer until sendBuffered writes them to
	 * output.
	 */
	private final ByteArrayOutputStream responseBuffer;
	
	/**
	 * Writes a status line built from the exception's status code and message, then a blank line,
	 * then the stack trace as the body.
	 */
	public static void sendErrorResponse(OutputStream output, HttpStatusException error) {
		PrintStream p = new PrintStream(output);
		p.print("HTTP "+error.statusCode+" "+error.getMessage()+"\r\n");
		p.println("\r\n");
		error.printStackTrace(p);
	}
	
	public HttpSession(Socket socket) throws IOException {
		this(socket.getInputStream(), socket.getOutputStream());
		// The socket is stored only after the delegated constructor has finished parsing, so
		// parsing must not use it; sendBuffered later needs it non-null.
		this.socket = socket;
	}
	
	private HttpSession(InputStream input, OutputStream output) throws IOException{
		this.input = input;
		this.output = output;
		requestProperties = new Properties();
		cookies = new Properties();
		parameters = new Properties();
		postParameters = new Properties();
		responseHeaders = new Properties();
		responseBuffer = new ByteArrayOutputStream();

		// read and parse
		try {
			parsed = parseRequest();
		} catch (HttpStatusException e) {
			// A malformed request gets an error reply before the failure is rethrown as a plain
			// IOException, so the caller never receives a half-parsed session.
			sendErrorResponse(output, e);
			throw new IOException(e.toString());
		}
		parseCookies();

		// Method names are compared exactly, so other methods get no parameter parsing.
		if ("GET".equals(requestProperties.get("method"))){
			parseGetParameters();
		}
		else if ("POST".equals(requestProperties.get("method"))){
			parsePostBody();
		}
	}
	
	private Date defaultLastModified(){
		final Calendar c = Calendar.getInstance();
		c.set(2012, 12, 21);
		return c.getTime();
	}

	public Object getParameter(String name){
		return parameters.get(name);
	}

	public Object getRequestProperty(String name){
		return requestProperties.get(name);
	}

	public OutputStream getResponseBuffer(){
		return responseBuffer;
	}

	private void parseCookieString(String cookie){
		if (cookie != null) {
			// For "a=1; b=2" each pair is trimmed, giving a="1" and b="2"; a later duplicate name
			// overwrites the earlier value.
			String[] cookies = cookie.split(";");
			for (String c : cookies){
				// Each cookie pair must contain '='; one without it makes parts[1] throw
				// ArrayIndexOutOfBoundsException. An empty value is kept as "".
				String[] parts = c.trim().split("=", -1);
				this.cookies.put(parts[0], parts[1]);
			}
		}
	}

	private void parseCookies() {
		Object cookie = getRequestProperty("Cookie");
		// A Collection value is parsed element by element; anything else is cast to String, and a
		// missing header (null) adds no cookies.
		if(cookie instanceof Collection<?>){
			@SuppressWarnings("unchecked")
			Collection<String> cookies = (Collection<String>)cookie;
			for (String c : cookies){
				parseCookieString(c);
			}
		}
		else {
			parseCookieString((String)cookie);
		}
	}

	private void parseGetParameters() {
		// Uses the raw query and splits on '&' before decoding, so an encoded %26 stays inside its
		// value; "a=1&b" yields a="1" and b="".
		String queryString = ((URI) getRequestProperty("uri")).getRawQuery();
		if (queryString != null) {
			String[] parameters = queryString.split("&");
			for (String parameter : parameters){
				try {
					parameter = URLDecoder.decode(parameter, "UTF-8");
					// Splits at the first '=' after decoding, so "k=x=y" gives k="x=y".
					int index = parameter.indexOf("=");
					if (index >= 0)
					{
						String key = parameter.substring(0, index);
						String value = parameter.substring(index + 1);
                        this.parameters.put(key, value);
                        Logger.log("dl_mp3", "parseGetParameters: key=[" + key + "], value=["
                                + value + "]\n", true);
					}
					else {
						this.parameters.put(parameter, "");
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
	}

	/**
	 * Captures an upper-case method, the target and the version, separated by spaces or tabs; "GET
	 * /a?b=1 HTTP/1.1" yields GET, /a?b=1 and HTTP/1.1.
	 */
	private final static Pattern requestLinePattern = Pattern.compile("([A-Z]*)[ \t]*([^ \t]*)[ \t]*([^ \t]*)");
	/**
	 * Takes the header name up to the colon and the value after optional whitespace; header lines
	 * that do not match are skipped.
	 */
	private final static Pattern headerLinePattern = Pattern.compile("([^ \t]*):[ \t]*(.*)");
	private boolean parsed = true;
	
	private boolean parseRequest() throws HttpStatusException{
		String strRequestLine;
		String line;
		try {
			line = readLine();
			strRequestLine = line + "\n";
		} catch (IOException e) {
			throw new HttpStatusException(400, "Failed reading input stream");
		}
		Matcher matcher = requestLinePattern.matcher(line);
		if (!matcher.matches())
			throw new HttpStatusException(400, line);
		requestProperties.put("method", matcher.group(1));
		Logger.log("dl_mp3", "parse client HeadLine: key=[method], value=["+matcher.group(1)+"]\n", true);
		String uriString = matcher.group(2);
		requestProperties.put("uri.string", uriString);
		Logger.log("dl_mp3", "parse client HeadLine: key=[uri.string], value=["+matcher.group(2)+"]\n", true);
		URI uri;
		try {
			uri = new URI(matcher.group(2));
		} catch (URISyntaxException e) {
			// An unparsable target is reported as 404 rather than 400.
			throw new HttpStatusException(404, uriString);
		}
		requestProperties.put("uri", uri);
		if (uri.getScheme() != null)
			requestProperties.put("uri.scheme", uri.getScheme());
		if (uri.getUserInfo() != null)
			requestProperties.put("uri.userinfo", uri.getUserInfo());
		if (uri.getHost() != null)
			requestProperties.put("uri.host", uri.getHost());
		if (uri.getPort() >= 0)
			requestProperties.put("uri.port", Integer.toString(uri.getPort()));
		if (uri.getPath() == null)
			throw new HttpStatusException(404, uriString+": path is required");
		requestProperties.put("uri.path", uri.getPath());
		if (uri.getQuery() != null)
			requestProperties.put("uri.query", uri.getQuery());
		if (uri.getFragment() != null)
			requestProperties.put("uri.fragment", uri.getFragment());

		requestProperties.put("version", matcher.group(3));
		
		try {
			for (;;) {
				line = readLine();
				strRequestLine += line + "\n";
				// An empty line ends the header block; any body is left unread in the stream for
				// parsePostBody.
				if (line.length() == 0)
					break;
				Matcher headerMatcher = headerLinePattern.matcher(line);
				if (headerMatcher.matches()) {
					String key = headerMatcher.group(1);
					String value = headerMatcher.group(2);
					// A repeated header replaces the earlier value under the same key.
					requestProperties.put(key, value);
					
					// Range is matched case-insensitively, and its start offset is stored
					// separately under "Range.start".
					if(key.equalsIgnoreCase("Range")){
						requestProperties.put("Range.start", parseRangeStart(value));
					}
                    Logger.log("dl_mp3", "parse client HeadLine: key=[" + key + "], value=["
                            + headerMatcher.group(2) + "]\n", true);
				}
			}
			
		} catch (IOException e) {
			throw new HttpStatusException(400, "Can't read input stream");
		}

        return true;
	}

	private void parseFormBody(int size)
		throws IOException
	{
		String formString = new String(readBytes(size), "UTF-8");
		String[] formParameters = formString.split("&");
		for (String formParameter : formParameters)
			try {
				formParameter = URLDecoder.decode(formParameter, "UTF-8");
				int index = formParameter.indexOf("=");
				if (index >= 0)
					this.postParameters.put(formParameter.substring(0, index),
							formParameter.substring(index + 1));
				else
					this.postParameters.put(formParameter, "");
			} catch (UnsupportedEncodingException e) {
			}
	}
	
	private void readOctetStreamBody(int size)
		throws IOException
	{
		this.postParameters.put("octetStream", readBytes(size));
	}


	private void parsePostBody()
		throws IOException
	{
		String contentType = (String) getRequestProperty("Content-Type");
		// Content-Length must be present and numeric; otherwise parseInt throws
		// NumberFormatException out of the constructor.
		int size = Integer.parseInt((String)getRequestProperty("Content-Length"));
		
		// Content types are compared exactly, so a value with parameters such as a charset falls
		// through to the unsupported branch.
		if ("application/x-www-form-urlencoded".equals(contentType)){
			parseFormBody(size);
		} else if ("application/octet-stream".equals(contentType)) {
			readOctetStreamBody(size);
		} else
			throw new UnsupportedOperationException(contentType+" not yet implemented");

	}
	
	private String parseRangeStart(String rangeRequest){

		// "bytes=500-" gives "500"; a bounded range like "bytes=0-99" does not match the whole
		// pattern and also gives "0".
		Matcher matcher = Pattern.compile("bytes=(\\d+)-").matcher(rangeRequest);
		
		return matcher.matches() ? matcher.group(1) : "0";
	}

	private String readLine() throws IOException {
		// Reads at most 8192 bytes. On '\r' or '\n' one more byte is consumed, assuming a two-byte
		// CRLF ending, and the line is returned without the terminator.
		byte[] buf = new byte[8192];
		for (int i = 0; i < buf.length; i++){
		    int c = input.read();
		    if (c < 0) {
				throw new IOException("Unexpected end of input");
			}
		    if (c == '\n' || c == '\r') { // read extra terminator
				input.read();
				return new String(buf, 0, i);
			}
		    buf[i] = (byte)c;
		}
		throw new IOException("Input line too long");
	}

	private byte[] readBytes(int count) throws IOException {
		if (count < 0) {
			throw new IOException("Invalid content length");
		}
		// Reads in chunks of at most 8192 bytes until exactly count bytes arrive, since one read
		// may return fewer; count 10000 takes at least two reads, 8192 then 1808.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(count, 8192));
		byte[] chunk = new byte[8192];
		int remaining = count;
		while (remaining > 0) {
			int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				throw new IOException("Unexpected end of input");
			}
			buf.write(chunk, 0, n);
			remaining -= n;
		}
		return buf.toByteArray();
	}

	public boolean hasRequestProperty(String key) {
		return requestProperties.containsKey(key);
	}

	public void finishResponse() throws IOException {
		sendBuffered(true);
	}
	
	/**
	 * Writes the buffered body only when reset is true, the socket is open and the buffer is
	 * non-empty; the buffer is cleared afterwards unless the write throws.
	 */
	public void sendBuffered(boolean reset) throws IOException{
		try{
			if(reset && !socket.isClosed() && responseBuffer.size() > 0){
				output.write(responseBuffer.toByteArray());
				output.flush();
			}
			
			responseBuffer.reset();
			
		}
		catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Closing the socket's output stream also closes the socket; errors here are only logged.
	 */
	public void endResponse(){
        Logger.log("dl_mp3", "========sendResponseEnd()", true);
		try {
			responseBuffer.close();
			output.close();
		} catch (IOException e) {
            Logger.log("dl_mp3", "!!![sendResponseEnd]: " + e.getMessage(), true);
		}
	}

	/**
	 * Writes directly to output, bypassing responseBuffer, so it must run before any buffered body
	 * is sent. Last-Modified and Date are added when unset and formatted by Date.toString; header
	 * order follows Properties iteration, and I/O errors are swallowed.
	 */
	public void sendStatusAndHeaders(int statusCode, String statusText) {
		try {
			String s = "HTTP/1.0 "+statusCode+" "+statusText+"\r\n";
			output.write(s.getBytes());
            Logger.log("dl_mp3", s, true);
			
			if(!responseHeaders.containsKey("Last-Modified")){
                responseHeaders.put("Last-Modified", defaultLastModified());
            }
			
			if(!responseHeaders.containsKey("Date")){
                responseHeaders.put("Date", new Date());
            }
			
			for (Object key : responseHeaders.keySet()) {
				s = key+": "+responseHeaders.get(key)+"\r\n";
				output.write(s.getBytes());
                Logger.log("dl_mp3", s, true);
			}
			output.write("\r\n".getBytes());
			output.flush();
		} catch (IOException e) { }
	}

	public void setResponseHeader(String name, String value) {
		responseHeaders.put(name, value);
	}
	
	private Socket socket;
}
