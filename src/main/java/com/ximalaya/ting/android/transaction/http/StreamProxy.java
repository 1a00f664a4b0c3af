/*
 * Runs one loopback server that playback code reaches through URLs from getLocalUrl, which wrap
 * the real stream address in a streamUrl query parameter. getInstance creates, binds and starts
 * the proxy once, and its run loop hands each accepted socket to a new SocketHandlerThread.
 * getLocalUrl and handleSocket share lastStreamUrl and urlChanged, so a request for a different
 * address makes the next connection shut down the current handler first. stop tears the server
 * down and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.ximalaya.ting.android.transaction.http;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class StreamProxy
  implements Runnable
{
	//服务端运行标志
  private boolean running;
  private ServerSocketChannel serverChannel;
  private static AtomicInteger threadCounter = new AtomicInteger(0);
  /**
   * volatile lets threads on the unlocked fast path of getInstance see the instance written inside
   * the lock.
   */
  private static volatile StreamProxy instance = null;
  private static final Object lock = new Object();
  
  private Thread thread;
  private SocketHandlerThread handler;
  
  private boolean urlChanged = false;
  private String lastStreamUrl = "";

  //服务端socket端口
  private int port = 0;

  public static StreamProxy getInstance()
  {
    // The second check inside the lock stops two threads that both saw null from building two
    // servers. This returns null if the server could not start, so callers must check.
    if (instance == null) {
		//1、需要加锁，保证该链接的创建的线程安全
      synchronized (lock)
      {
        if (instance == null)
        {
          ToolUtil.createAppDirectory();
          instance = new StreamProxy();
		//2、创建本地服务端用于播放
          try {
            // A bind failure is only logged; the channel is then closed and serverChannel set to
            // null, so startThread throws and the instance is reset to null.
            instance.bindServer();
          } catch (IOException e1) {
            e1.printStackTrace();
            if (instance.serverChannel != null) {
              try {
                instance.serverChannel.close();
              } catch (IOException e2) {
                e2.printStackTrace();
              }
              instance.serverChannel = null;
            }
          }
		//3、本地服务端接收Socket
          try {
            instance.startThread();
          } catch (IllegalStateException e1) {
            instance = null;
          }
        }
      }
    }

    return instance;
  }
  public static StreamProxy peekInstance() {
    return instance;
  }

  public StreamProxy bindServer()
    throws IOException
  {
    this.serverChannel = ServerSocketChannel.open();
    // Port 0 lets the system pick a free port, which is read back and used in every URL from
    // getLocalUrl.
    this.serverChannel.socket().bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
    this.port = this.serverChannel.socket().getLocalPort();

    if (Logger.isLoggable("dl_mp3", 3)) {
      Logger.d("dl_mp3", "port " + this.port + " obtained");
    }

    return this;
    }
  
  private StreamProxy startThread() throws IllegalStateException
  {
    if (this.serverChannel == null) {
      throw new IllegalStateException("Cannot start proxy; it has not been initialized.");
    }

    this.running = true;
    this.thread = new Thread(this, "t_StreamProxy");
	//开启线程
    this.thread.start();

    return this;
  }

  /**
   * running is cleared and the channel closed so the blocked accept throws and the loop ends; then
   * the thread is interrupted and waited on for at most five seconds.
   */
  public void stop() {
      this.handler = null;
      this.running = false;
      if (this.thread == null) {
        throw new IllegalStateException("Cannot stop proxy; it has not been started.");
      }
      try {
        this.serverChannel.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      instance = null;
      this.thread.interrupt();
      try {
        this.thread.join(5000L);
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }
  }

  public void handleSocket(Socket localSocket, String pid)
  {
    // The old handler is shut down only when the address changed; for the same address it keeps
    // running beside the new one.
    if ((this.handler != null) && (this.urlChanged)){
      this.handler.shutdown();
      this.urlChanged = false;
      Logger.logToSd("localSocket close:" + localSocket.toString() + " lastStreamUrl:" + this.lastStreamUrl);
    }
    this.handler = new SocketHandlerThread(localSocket, pid);
    this.handler.setName("t_handlerThread_" + threadCounter.getAndIncrement() + "_" + pid);
    this.handler.start();
  }

  public void run()
  {
    // Every error, including the one accept throws after stop closes the channel, is logged and
    // running is checked again.
    while (this.running)
      try
      {
		 //此处阻塞
        Socket localSocket = this.serverChannel.socket().accept();
        Logger.logToSd("localSocket accept:" + localSocket.toString());
        String pid = UUID.randomUUID().toString() + threadCounter.get();
		//此处会会执行Socket链接
        handleSocket(localSocket, pid);
      }
      catch (Throwable e)
      {
        Logger.logToSd("StreamProxy run exception:" + e.getMessage());
      }
  }

  public int getPort() {
    return this.port;
  }

  public String getLocalUrl(String streamUrl) {
    Uri.Builder builder = Uri.parse("http://" + "127.0.0.1" + ":" + getPort() + "/").buildUpon();

    builder.appendQueryParameter("streamUrl", streamUrl);
    Logger.logToSd("getLocalURL paramString:" + streamUrl + " lastStreamUrl:" + this.lastStreamUrl);
    // lastStreamUrl starts empty, so the first call never counts as a change; calls for A, A, B
    // set the flag to false, false, true.
    if ((!TextUtils.isEmpty(this.lastStreamUrl)) && (!this.lastStreamUrl.equals(streamUrl)))
      this.urlChanged = true;
    else {
      this.urlChanged = false;
    }
    this.lastStreamUrl = streamUrl;
    return builder.toString();
  }
}
