/*
 * Keeps a TCP connection to a host and port and runs two background loops on it. The constructor
 * connects on the calling thread, logging rather than throwing on failure. It then starts
 * SocketThread, which writes a timestamped text every second, and recieveThread, which reads one
 * line per pass and hands it to the registered listener on the main thread. Both loops run while
 * isStop is false: hangupThread sets it, reSumeThread clears it and restarts any loop that has
 * ended, and StopClientSocket closes the socket and sets it. Sends first try to reconnect when no
 * connected socket exists.
 */
package com.ixvenia.net.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixvenia.bean.CResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

public class SocketC {

    public interface OnReceiverMessage {
        void onReceiverMessage(String message);
    }

    private final Context context;
    private Socket socket = null;
    private BufferedReader in;
    private DataOutputStream dout;
    private DataInputStream din;
    private String ip = "203.0.113.10";
    private int port = 8002;
    private String HeartbeatPackage = "HeartbeatPackage";
    private CResult cResult;
    private StringBuilder recieveMsg;
    public boolean isStopThread = false;
    private int timeClock = 0;
    public boolean isconnect = false;
    String inStr = "xxxxx";
    private boolean isStop = false;
    private SocketThread myThread;
    private OnReceiverMessage mOnReceiver;

    /**
     * A Handler made this way binds to the Looper of the thread that constructs SocketC, so
     * construction must happen on a thread that has one or it throws.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            dosomething(1);
        }

        private void dosomething(int i) {
        }
    };

    private SocketThread soThread;
    private recieveThread rethread;

    /**
     * openSocket runs before context is assigned and before either thread starts, so when the
     * connect fails both loops still start, with socket or the reader possibly null.
     */
    public SocketC(Context ctx, String ip, int port) {
        this.ip = ip;
        this.port = port;
        isStopThread = false;
        recieveMsg = new StringBuilder("");
        openSocket(ip, port);
        context = ctx;
        isStop = false;
        soThread = new SocketThread();
        soThread.start();
        rethread = new recieveThread();
        rethread.start();
    }

    public void hangupThread() {
        // Each loop checks the flag only at the top of a pass, so a thread ends after its current
        // sleep and send or read. A reader blocked in readLine stays blocked until a line or an
        // error arrives.
        isStop = true;
    }

    public void reSumeThread() {
        isStop = false;
        // A thread starts only once, so a loop that has ended runs again on a new thread.
        if (soThread == null || !soThread.isAlive()) {
            soThread = new SocketThread();
            soThread.start();
        }
        if (rethread == null || !rethread.isAlive()) {
            rethread = new recieveThread();
            rethread.start();
        }
    }

    private void openSocket(String ip, int port) {
        this.ip = ip;
        this.port = port;
        isStopThread = false;
        cResult = new CResult();
        openSocket();

    }

    public void setOnReceiverMessage(OnReceiverMessage onReceiver) {
        mOnReceiver = onReceiver;
    }

    public void checkSocket() {
        if (socket == null) {
        }
    }

    public void openSocket() {

        isStopThread = false;

        cResult = new CResult();
        try {
            // The Socket constructor blocks until it is connected or throws. On a throw, the
            // fields keep their previous socket and reader and isconnect is left as it was. On
            // success, recieveThread switches to the new reader.
            socket = new Socket(ip, port);
            socket.setKeepAlive(true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            if (socket.isConnected()) {
                isconnect = true;
            } else {
                isconnect = false;
            }
            if (socket.isConnected()) {
                Log.d("openSocket", "okconnect");
            } else {
                Log.d("openSocket", "badconnect");
            }
        } catch (UnknownHostException e) {
            Log.d("openSocket", e.toString());
        } catch (IOException e) {
            Log.d("openSocket", e.toString());
        }

    }

    public void setHeartbeatPackage(String packagestr) {
        this.HeartbeatPackage = packagestr;
        try {
            SendMsg(HeartbeatPackage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void SendHeartbeatPackage() {

        try {
            SendMsg(HeartbeatPackage);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("threadtest", e.toString());
        }
    }

    public void SendMsg_bak(String message) throws IOException {
        if (socket == null || socket.isConnected() == false) {
            openSocket();
        }
        // These checks after the reconnect attempt return without an exception, so a message is
        // dropped silently when no usable socket exists.
        if (socket == null) {
            Log.d("eroor", "socket == null");
            return;
        }

        if (socket.isConnected() == false) {
            Log.d("eroor", "!socket.isConnected()");
            return;
        }

        if (socket.isClosed()) {
            Log.d("eroor", "socket.issClosed()");
            return;
        }

        // The writer is left unclosed because closing it would close the socket's output stream
        // and with it the socket; flush alone pushes the bytes out.
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                socket.getOutputStream()));
        // No line terminator is added, so any delimiter the receiving side reads by must already
        // be part of message.
        out.write(message);
        out.flush();// 确保流中的数据全部被写到流中
    }

    public void SendMsg(String message) throws IOException {
        if (socket == null || socket.isConnected() == false) {
            openSocket();
        }
        Log.d("threadtest", "SendMsg");
        // If the connect above failed, SendMsg_bak tries once more before dropping the message.
        SendMsg_bak(message);
        Log.d("threadtest", "SendMsgok");

    }

    public String getRecieveMsg() {
        // The buffer is swapped for a new one, so each call returns only text appended since the
        // previous call.
        String reStr = recieveMsg.toString();
        recieveMsg = new StringBuilder("");
        return reStr;
    }


    /**
     * Reads and discards lines until one equals "end", then returns "end". If the stream ends
     * first, it throws EOFException.
     */
    public String AcceptMsg() throws IOException {
        if (socket.isConnected() == false) {
            openSocket();
        }
        // This is a second reader over the stream that recieveThread also reads, and each
        // BufferedReader reads ahead, so lines may go to either reader when both run.
        BufferedReader in = new BufferedReader(new InputStreamReader(
                socket.getInputStream()));
        String line = null;
        while ((line = in.readLine()) != null && !line.equals("end"))
            ;
        if (line == null)
            throw new EOFException("stream ended before \"end\"");
        return line;
    }


    public void closeSocket() throws IOException {
        if (socket != null)
            socket.close();
    }


    public void StopClientSocket() throws IOException {
        closeSocket();

        isStopThread = true;
        // The sending and receiving loops watch isStop, so they end too.
        isStop = true;

    }

    public class SocketThread extends Thread {

        public void run() {
            while (!isStop) {
                try {
                    sleep(1000);

                    timeClock++;
                    if (timeClock == 60) {
                        timeClock = 0;
                    }

                    Date date = new Date();
                    // SendMsg_bak reconnects when no connected socket exists, so each pass may
                    // also attempt a connect. Failures are swallowed and the loop carries on.
                    SendMsg_bak("aaaaa" + date.toString());
                } catch (IOException e) {

                } catch (InterruptedException e) {
                }
            }
        }

        protected void listenSocket() throws IOException, InterruptedException {
            if (socket == null && socket.isConnected() == false) {
                openSocket();
                String str = din.readUTF();
                Log.d("recivemsg", str);
                recieveMsg.append(str);
            }
        }
    }


    public class recieveThread extends Thread {
        /**
         * Bound to the main Looper, so listener callbacks run on the UI thread whichever thread
         * built SocketC.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        /**
         * Reads one line, then waits a second. The posted task reads the shared field inStr when
         * it runs, so a newer line may replace it first. Without a reader (the connect failed) or
         * at end of stream there is no line, and nothing is delivered.
         */
        public void run() {
            while (!isStop) {
                try {
                    sleep(1000);
                    // readLine blocks until a full line arrives, so the one-second pause comes on
                    // top of any wait for data.
                    inStr = in == null ? null : in.readLine();
                    if (inStr != null) {
                        Log.d("recieve msg", inStr);
                    }

                    if (mOnReceiver != null && inStr != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnReceiver.onReceiverMessage(inStr);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Once the socket is closed, readLine keeps throwing, so this logs once per
                    // pass until isStop is set.
                    Log.d("error", e.toString());
                } catch (InterruptedException e) {
                    Log.d("error", e.toString());
                }
            }

        }
    }

}
