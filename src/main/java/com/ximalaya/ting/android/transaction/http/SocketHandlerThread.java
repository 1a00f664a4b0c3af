/*
 * Serves one accepted socket on its own thread. run builds an HttpSession, which parses the
 * request, and hands it to a ConnectionHandler created for the same socket and root directory. Any
 * failure, including a malformed request, is logged rather than thrown. shutdown lets another
 * thread stop the handler, close its writer and socket, and end the session's response.
 */
package com.ximalaya.ting.android.transaction.http;

import com.ximalaya.ting.android.util.Logger;

import java.io.IOException;
import java.net.Socket;

/**
 * <pre>
 * 类名称: SocketHandlerThread.java
 * 
 * 类描述: 一次http请求封装
 * </pre>
 *
 */
public class SocketHandlerThread extends Thread {
    private Socket socket;
    private ConnectionHandler handler;
    private HttpSession request;
    
    public SocketHandlerThread(Socket socket, String rootDir) {
        this.socket = socket;
        handler = new ConnectionHandler(socket, rootDir);
    }

    @Override
    public void run() {
        try {
            request = new HttpSession(socket);
            handler.handle(request);
        } catch (Throwable e) {
            Logger.logToSd("HandlerThread run exception:" + e.getMessage());
        }
        finally {
            // The writer is closed whether handling succeeded or failed.
            ResponseWriter responseWriter = handler.getResponseWriter();
            if(responseWriter != null) {
                responseWriter.close();
            }
        }
    }
    
    public void shutdown() {
        if(handler != null) {
            handler.stop();
            
            ResponseWriter responseWriter = handler.getResponseWriter();
            if(responseWriter != null) {
                responseWriter.close();
            }
            
            if(socket != null) {
                try {
                    socket.close();
                }
                catch (IOException e) {
                }
            }
        }
        
        // request is still null if shutdown runs before parsing completes, or after an earlier
        // shutdown.
        if(request != null) {
            request.endResponse();
            request = null;
        }
    }
}
