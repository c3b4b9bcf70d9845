/*
 * Sends HTTP GET and POST requests and downloads responses to files, all configured through one
 * mutable HttpRequest object that holds the URL, query parameters, headers, timeouts, charsets and
 * optional callbacks. GET and download share openGetConnection, which puts the parameters into the
 * URL query string; post uses openPostConnection and writes the same parameters as a form body.
 * Text responses are read line by line and rebuilt with CRLF endings, while download streams raw
 * bytes to a file and can report progress. Checked failures leave each public method as an
 * exception built by ErrorFactory.
 */
package com.pelvano.libs.event;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import com.pelvano.libs.constants.AppConfig;
import com.pelvano.libs.common.CodecUtils;
import com.pelvano.libs.common.NetworkUtils;

/**
 * http工具类
 *
 */
public final class HttpHelper {

	/**
	 * Http Request Header
	 */
	public static enum RequestHeader{
		/**
		 * 浏览器、操作系统
		 */
		userAgent("User-Agent"),
		/**
		 * referer
		 */
		referer("Referer"),
		/**
		 * 授权信息
		 */
		authorization("Authorization"),
		/**
		 * Content-Type
		 */
		contentType("Content-Type"),
		/**
		 * 编码格式
		 */
		charset("Charset");
		
		RequestHeader(String headerName){
			this.headerName=headerName;
		}
		/**
		 * The literal header name handed to setRequestProperty when the request is opened.
		 */
		public final String headerName;
	}
	
	/**
	 * Http Request
	 */
	public static class HttpRequest{
		public final String url;
		/**
		 * Kept in insertion order and allowed to hold duplicate keys; GET sends them in the URL
		 * and POST sends them in the body.
		 */
		private final ArrayList<Pair<String,String>> queryParams=new ArrayList<Pair<String,String>>();
		/**
		 * 连接超时时间
		 */
		public int connectTimeout=30000;
		/**
		 * 读超时时间
		 */
		public int readTimeout=30000;
		/**
		 * Duplicates are allowed, but they are applied in list order with setRequestProperty, so a
		 * later entry for the same header replaces an earlier one.
		 */
		private ArrayList<Pair<RequestHeader,String>> headers=new ArrayList<>();
		
		public HttpRequest(String url){
			this.url=url;
		}
		/**
		 * 添加查询参数
		 * @param key
		 * @param value
		 */
		public void addQueryParam(String key,String value){
			if(CodecUtils.isEmpty(key)){
				throw ErrorFactory.illegalArgument("key");
			}
			queryParams.add(new Pair<String, String>(key, value));
		}
		/**
		 * 删除查询参数
		 * @param key
		 */
		public void removeQueryParam(String key){
			if(CodecUtils.isEmpty(key)){
				throw ErrorFactory.illegalArgument("key");
			}
			// Only the first matching entry is removed; the break right after remove stops the
			// for-each loop before it reads the changed list, which would throw
			// ConcurrentModificationException.
			int i=0;
			for (Pair<String, String> it : queryParams) {
				if(it.key.equals(key)){
					queryParams.remove(i);
					break;
				}
				++i;
			}
		}
		/**
		 * 添加http头属性
		 * @param property
		 * @param value
		 */
		public void addHeader(RequestHeader property,String value){
			if(property==null){
				throw ErrorFactory.illegalArgument("property");
			}
			headers.add(new Pair<RequestHeader, String>(property, value));
		}
		/**
		 * 移除http头属性
		 * @param property
		 */
		public void removeHeader(RequestHeader property){
			if(property==null){
				throw ErrorFactory.illegalArgument("property");
			}
			// Same first-match-only removal as removeQueryParam, with the break for the same
			// reason.
			int i=0;
			for (Pair<RequestHeader,String> it : headers) {
				if(it.key.equals(property)){
					headers.remove(i);
					break;
				}
				++i;
			}
		}
		/**
		 * 读取响应流的编码格式，置空时使用系统默认编码
		 */
		public Encoding requestCharset=null;
		/**
		 * 返回结果编码格式，置空时使用系统默认编码
		 */
		public Encoding responseCharset=null;
		/**
		 * 连接校验函数，返回true时继续对该连接进行操作，否则放弃该连接。
		 */
		public Transformer<HttpURLConnection,Boolean> connectionValidator=null;
		/**
		 * 进度监听器，仅对下载有效
		 * 参数进度0~100，返回值为是否继续读取
		 */
		public Transformer<Percent,Boolean> progressListener=null;
	}
	
	private HttpHelper(){
	}
	
	private static HttpURLConnection openGetConnection(HttpRequest httpRequest) throws Exception{
		String url=httpRequest.url;
		if(httpRequest.queryParams.size()>0){
			StringBuilder sb=new StringBuilder();
			for(Pair<String,String> param:httpRequest.queryParams){
				// Keys are appended without URL encoding; a parameter with an empty value is sent
				// as a bare key with no '='.
				sb.append('&').append(param.key);
				if(!CodecUtils.isEmpty(param.value)){
					sb.append('=');
					try {
						sb.append(URLEncoder.encode(param.value,Encoding.UTF8.charsetName));
					} catch (Exception e) {
						throw ErrorFactory.create(e);
					}
				}
			}
			url+=((url.indexOf('?'))<0)?'?':'&';
			url+=sb.substring(1);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Caller headers go first, and the fixed Content-Type and Charset set below replace any
		// caller values for those names.
		if(httpRequest.headers.size()>0){
			for(Pair<RequestHeader,String> it:httpRequest.headers){
				conn.setRequestProperty(it.key.headerName, it.value);
			}
		}
		conn.setConnectTimeout(httpRequest.connectTimeout);
        conn.setReadTimeout(httpRequest.readTimeout);
		conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type", "application/json");
		conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
		conn.setRequestProperty("Charset", "UTF-8");
		return conn;
	}
	
	private static HttpURLConnection openPostConnection(HttpRequest httpRequest) throws Exception{
		// No query string is built here, because post writes the parameters into the request body.
		HttpURLConnection conn = (HttpURLConnection) new URL(httpRequest.url).openConnection();
		if(httpRequest.headers.size()>0){
			for(Pair<RequestHeader,String> it:httpRequest.headers){
				conn.setRequestProperty(it.key.headerName, it.value);
			}
		}
		conn.setConnectTimeout(httpRequest.connectTimeout);
        conn.setReadTimeout(httpRequest.readTimeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true); // 需要输出
		conn.setDoInput(true); // 需要输入
		return conn;
	}
	
	/**
	 * 发送HTTP GET请求
	 * @param httpRequest 请求参数
	 * @return 获取的结果
	 */
	@SuppressWarnings("resource")
	public static String request(HttpRequest httpRequest){
		// When no network is reported, a JSON-style failure string is returned instead of an
		// exception; download and post make no such check.
		if(!NetworkUtils.isAnyNetworkConnected(AppConfig.getAppContext())){
			return "{\"success\":false," + "\"message\":\"请检查是否连接网络\"" + "}";
		}
    	HttpURLConnection conn=null;
        try {
        	conn = openGetConnection(httpRequest);
        	conn.connect();
        	// The validator runs after connect and before any body is read; returning false makes
        	// request return null.
        	if(httpRequest.connectionValidator!=null){
        		if(!httpRequest.connectionValidator.apply(conn)){
        			return null;
        		}
        	}
            return readResponse(conn, httpRequest);
        } catch (Exception e) {
        	// Only the exception's simple class name and message are passed to ErrorFactory, for
        	// example "SocketTimeoutException, Read timed out".
        	throw ErrorFactory.create(e.getClass().getSimpleName()+", "+e.getMessage());
        } finally {// 使用finally块来关闭连接
            if (conn != null) {
            	try {
            		conn.disconnect();
				} catch (Exception e2) {
				}
            }
        }
    }
	
    /**
     * Used by request; it decodes the stream with requestCharset or the platform default and then
     * re-encodes with responseCharset.
     */
    private static String readResponse(URLConnection conn,HttpRequest httpRequest) throws Exception{
    	BufferedReader in = null;
    	try {
    		if(httpRequest.requestCharset==null){
    			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    		}else{
    			in = new BufferedReader(new InputStreamReader(conn.getInputStream(),httpRequest.requestCharset.charsetName));
    		}
            StringBuilder result = new StringBuilder();
            String line=null;
            // readLine drops each line terminator, and every line, the last included, gets "\r\n"
            // back, so "a\nb" comes back as "a\r\nb\r\n".
            while ((line = in.readLine()) != null) {
                result.append(line).append("\r\n");
            }
            String responseText=result.toString();
            if(httpRequest.responseCharset==null){
            	// getBytes() and new String() use the same charset, the platform default here and
            	// responseCharset below, so the text only round-trips.
            	return new String(responseText.getBytes());
            }else{
            	return new String(responseText.getBytes(httpRequest.responseCharset.charsetName),httpRequest.responseCharset.charsetName);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex2) {
            }
        }
    }
    /**
     * 下载文件
     * @param httpRequest 下载参数
     * @param saveAs 保存路径
     * @return 下载的字节数，失败返回-1
     * @see HttpRequest#progressListener
     */
    @SuppressWarnings("resource")
	public static long download(HttpRequest httpRequest,String saveAs){
    	HttpURLConnection conn=null;
        try {
        	conn = openGetConnection(httpRequest);
        	conn.connect();
        	// Returning false from the validator makes download return -1 before any file is
        	// created.
        	if(httpRequest.connectionValidator!=null){
        		if(!httpRequest.connectionValidator.apply(conn)){
        			return -1;
        		}
        	}
            return writeToFile(conn,httpRequest,saveAs);
        } catch (Exception e) {
        	throw ErrorFactory.create(e.getClass().getSimpleName()+", "+e.getMessage());
        } finally {// 使用finally块来关闭连接
            if (conn != null) {
            	try {
            		conn.disconnect();
				} catch (Exception e2) {
				}
            }
        }
    }
    /**
     * Streams the body into saveAs and returns the number of bytes written; an existing file at
     * that path is overwritten.
     */
    private static long writeToFile(URLConnection conn,HttpRequest httpRequest,String saveAs) throws Exception{
        InputStream in = null;
        FileOutputStream out=null;
        try {
            in = conn.getInputStream();
            out=new FileOutputStream(saveAs);
            byte[] buffer = new byte[10240];
            long downSize=0;
            int count;
            
            if(httpRequest.progressListener==null){
            	// read returns -1 only at end of stream; a zero count is skipped so nothing is
            	// written for it.
            	while((count=in.read(buffer))>=0){
                	if(count>0){
                		downSize+=count;
            			out.write(buffer, 0, count);
                	}
                }
            }else{
            	// getContentLength is an int and is -1 when the server sends no length.
            	long size=conn.getContentLength();//总长度
            	int progress=0;
            	while((count=in.read(buffer))>=0){
                	if(count>0){
                		downSize+=count;
            			out.write(buffer, 0, count);
            			// If getContentLength() returns -1 (length unknown) or 0, p stays 0, so
            			// only the final 100 is reported. A known length keeps p in 0..100; for
            			// example, 5120 of 20480 bytes gives 25.
            			int p=size>0?(int) (downSize*100/size):0;//当前进度
            			// The listener is called only when the whole percent changes, so a
            			// 20480-byte body read in 10240-byte chunks reports 50 and then 100.
            			if(p!=progress){
            				if(!httpRequest.progressListener.apply(new Percent(p))){
            					// Stopping returns -1 while the bytes already written stay in the
            					// file, which the finally block closes.
            					return -1;
            				}
            				progress=p;
            			}
                	}
                }
            	// Always called once after a full read, even if 100 was already reported in the
            	// loop; its return value is ignored.
            	httpRequest.progressListener.apply(new Percent(100));
            }
            
            return downSize;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex1) {
            }
            try {
                if (out != null) {
                	out.close();
	            }
            } catch (Exception ex2) {
            }
        }
    }
    /**
     * 发送HTTP POST请求
     * @param httpRequest 请求参数
     * @return 响应报文
     */
    @SuppressWarnings("resource")
	public static String post(HttpRequest httpRequest){
    	HttpURLConnection conn=null;
        PrintWriter out = null;
        BufferedReader in = null;
        try {
        	conn = openPostConnection(httpRequest);
        	// Set after openPostConnection applied the caller headers, so it replaces any
        	// Content-Type given there.
        	conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        	conn.connect();
        	out = new PrintWriter(conn.getOutputStream());
        	StringBuilder sb=new StringBuilder();
        	if(httpRequest.queryParams.size()>0){
        		for(Pair<String,String> param:httpRequest.queryParams){
            		// Unlike GET, a parameter with an empty value is left out of the body
            		// entirely, and keys are not encoded.
            		if(!CodecUtils.isEmpty(param.value)){
            			sb.append('&').append(param.key).append('=');
            			try {
                			sb.append(URLEncoder.encode(param.value,Encoding.UTF8.charsetName));
						} catch (Exception e) {
							throw ErrorFactory.create(e);
						}
            		}
            	}
        	}
        	// 发送请求参数，去掉开头的'&'
        	out.print(sb.length()>0?sb.substring(1):"");
        	// flush输出流的缓冲
        	out.flush();
        	// 定义BufferedReader输入流来读取URL的响应
        	if(httpRequest.requestCharset==null){
        		in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        	}else{
        		in = new BufferedReader(new InputStreamReader(conn.getInputStream(),httpRequest.requestCharset.charsetName));
        	}
        	// The same builder is cleared and reused to collect the response once the body has
        	// been sent.
        	sb.setLength(0);
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            String responseText=sb.toString();
            // Same decode and re-encode steps as readResponse, with the same CRLF line rebuilding.
            if(httpRequest.responseCharset==null){
            	return new String(responseText.getBytes());
            }else{
            	return new String(responseText.getBytes(httpRequest.responseCharset.charsetName),httpRequest.responseCharset.charsetName);
            }
        } catch (Exception e) {
        	// Here the whole exception goes to ErrorFactory, while request and download pass only
        	// its name and message.
        	throw ErrorFactory.create(e);
        } finally {// 使用finally块来关闭输出流、输入流
        	// The writer and reader are closed before disconnect, and each close ignores its own
        	// failure so the later steps still run.
        	if (out != null) {
            	try {
            		out.close();
				} catch (Exception e) {
				}
            }
            if (in != null) {
            	try {
            		in.close();
				} catch (Exception e) {
				}
            }
            if (conn != null) {
            	try {
            		conn.disconnect();
				} catch (Exception e2) {
				}
            }
        }
    }
}
