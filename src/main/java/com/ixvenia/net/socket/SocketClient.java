/*
 * Holds one TCP connection and writes a heartbeat string to it from two threads: the Timer thread
 * on a fixed schedule and the listening thread once for every line it receives. Both writers and
 * the listener share the socket field, which openSocket() replaces only when it is missing,
 * unconnected or closed. Received lines are appended to recieveMsg with no separator, so "ab" then
 * "cd" are stored as "abcd".
 */
package com.ixvenia.net.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvenia.bean.CResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Connects in the constructor, which throws when that fails, starts a heartbeat timer, and starts
 * a thread that reads lines into recieveMsg.
 */
public class SocketClient {


    private final StringBuilder recieveMsg;
    private String ip = "203.0.113.10";
    private int port = 8002;
    private Socket socket = null;
    private String HeartbeatPackage = "HeartbeatPackage";
    private CResult cResult;
    private final String recMsg = "";
    /**
     * Read by listenSocket after each received line. Setting it ends only the current pass,
     * because the thread's outer loop keeps calling listenSocket.
     */
    public boolean isStopThread = false;
    private SocketThread myThread;


    private final Timer timer = new Timer();


    public SocketClient(String ip, int port) throws IOException {
        this.ip = ip;
        this.port = port;
        isStopThread = false;
        recieveMsg = new StringBuilder("");
        openSocket(ip, port);
        // If openSocket throws, the exception leaves the constructor before the thread starts, and
        // no heartbeat task exists, since scheduling follows the connect.
        new SocketThread().start();

    }


    private void openSocket(String ip, int port) throws IOException {
        this.ip = ip;
        this.port = port;
        isStopThread = false;
        cResult = new CResult();
        socket = new Socket(ip, port);
        // Only the constructor calls this method, so one task is scheduled. The first heartbeat
        // goes out after 1000 ms and each later one 2000 ms after the previous run, as
        // Timer.schedule uses fixed delay.
        timer.schedule(new HeartbeatTask(), 1000, 2000 );

    }


    /**
     * Does nothing while the current socket is connected and open.
     */
    public void openSocket() {

        isStopThread = false;
        if (socket != null && socket.isConnected() && !socket.isClosed()) {
            return;
        }
        cResult = new CResult();
        try {
            // On failure the old socket field is kept and the error is printed. Keep-alive is set
            // only on sockets made here, not on the constructor's.
            socket = new Socket(ip, port);
            socket.setKeepAlive(true);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setHeartbeatPackage(String packagestr) {
        this.HeartbeatPackage = packagestr;
    }

    /**
     * The constructor always leaves a socket, so it is used without a null check.
     */
    public void SendMsg(String message) throws IOException {

        if (socket.isConnected() == false) {
            openSocket();
        }

        // Closing this writer would close the socket, so each call wraps the stream anew and only
        // flushes it.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                socket.getOutputStream()));
        out.write(message);
        out.flush();// 确保流中的数据全部被写到流中
    }


    /**
     * Discards lines until one equals "end" and returns it. A stream that ends first throws
     * EOFException.
     */
    public String AcceptMsg() throws IOException {
        if (socket.isConnected() == false) {
            openSocket();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(
                socket.getInputStream()));
        String line = null;
        while ((line = in.readLine()) != null && !line.equals("end"))
            ;
        if (line == null)
            throw new EOFException("stream ended before \"end\"");
        return line;
    }

    public void sendHeartbeatPackage() throws IOException {
        SendMsg(HeartbeatPackage);
    }

    public void closeSocket() throws IOException {
        if (socket != null)
            socket.close();
    }

    public void StopClientSocket() throws IOException {
        closeSocket();

        isStopThread = true;

    }

    public class SocketThread extends Thread {

        private int table_number;
        private Context context;


        /**
         * Only an exception ends this loop, e.g. closing the socket makes the blocked readLine
         * throw. After "end" or the stop flag, listenSocket is called again 100 ms later.
         */
        public void run() {
            try {
                while (true) {
                    listenSocket();
                    sleep(100);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        /**
         * Every line received triggers a heartbeat send. The loop stops on "end" or once
         * isStopThread is set. A closed stream throws EOFException, which ends the thread.
         */
        protected void listenSocket() throws IOException, InterruptedException {
            if (socket.isConnected() == false) {
                openSocket();
            }
            // A new reader per call drops whatever the previous reader had already read ahead past
            // "end".
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            String line = null;
            while (true) {
                line = in.readLine();
                if (line == null)
                    throw new EOFException("stream closed");
                recieveMsg.append(line);
                // The reply goes out before the checks, so "end" and a line read while the stop
                // flag is set also get one.
                SendMsg(HeartbeatPackage);
                if (line.equals("end")) {
                    break;
                }
                if(isStopThread ){
                    break;
                }

                sleep(2);
            }


        }

        /**
         * Sends table_number as arg1 to the outer handler, or -1 when obtaining or sending the
         * message throws.
         */
        protected void getNewsList(int table_number) {
            try {
                Message msg = handler.obtainMessage();
                msg.arg1 = table_number;
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.arg1 = -1;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }


    /**
     * Field initializers run before the constructor body, so this Handler binds to the
     * constructing thread's Looper, and construction fails on a thread without one.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message m){
            dosomething(1);
        }

        private void dosomething(int i) {

        }
    };


    private class HeartbeatTask extends TimerTask {

        @Override
        public void run() {
            // 定时发送心跳包
            try {
                // The exception is caught so the Timer thread survives; an uncaught one would end
                // it and cancel every later heartbeat.
                sendHeartbeatPackage();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }


}
