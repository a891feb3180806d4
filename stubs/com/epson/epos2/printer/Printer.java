// Stand-in for the Epson ePOS2 SDK's Printer (com.epson.epos2.printer), written for this app's callers:
// a raw TCP text printer (port 9100) instead of the real ESC/POS driver.
package com.epson.epos2.printer;

import android.content.Context;
import android.util.Log;

import com.epson.epos2.Epos2Exception;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A receipt printer reached over raw TCP.
 * <p>
 * connect("TCP:host") opens a socket to host:9100 ("TCP:host:port" picks another port). The add*
 * calls build a plain text job: text lines are aligned on a 42-column line (the width of an 80 mm
 * receipt), a feed line is a newline and a cut is a form feed ("\f"). sendData writes the job as
 * UTF-8 to the socket and then tells the ReceiveListener (code 0) on the calling thread. The job
 * stays in the buffer until clearCommandBuffer. Socket work runs on a worker thread while the
 * caller waits, so calling from the UI thread is allowed.
 */
public class Printer {

    public static final int TRUE = 1;
    public static final int FALSE = 0;

    public static final int PARAM_DEFAULT = -2;

    public static final int TM_T88 = 20;
    public static final int MODEL_ANK = 0;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;

    public static final int CUT_FEED = 1;

    private static final String TAG = "Epos2Printer";

    private static final int ERR_PARAM = 1;
    private static final int ERR_CONNECT = 2;
    private static final int ERR_ILLEGAL = 5;
    private static final int ERR_FAILURE = 255;

    private static final int DEFAULT_PORT = 9100;
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int LINE_WIDTH = 42;
    private static final int ALIGN_RIGHT = 2;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final ExecutorService IO = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "epos2-printer-io");
            t.setDaemon(true);
            return t;
        }
    });

    private ReceiveListener receiveListener;
    /** Kept for the caller; the stand-in has no status monitor, so it is never called. */
    private StatusChangeListener statusChangeListener;

    private Socket socket;
    private boolean inTransaction;
    private int jobCount;

    /** Finished output of the job being built. */
    private final StringBuilder job = new StringBuilder();
    /** Text of the line not yet ended by a newline, feed or cut. */
    private final StringBuilder pendingLine = new StringBuilder();
    private int align = ALIGN_LEFT;

    /** Throws (status 1) for a series other than TM_T88, a language other than MODEL_ANK or no context. */
    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
        if (printerSeries != TM_T88 || lang != MODEL_ANK || context == null) {
            throw new Epos2Exception(ERR_PARAM);
        }
    }

    public synchronized void setReceiveEventListener(ReceiveListener listener) {
        this.receiveListener = listener;
    }

    public synchronized void setStatusChangeEventListener(StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /** Opens the TCP connection named by target ("TCP:host" or "TCP:host:port"). */
    public void connect(String target, int timeout) throws Epos2Exception {
        if (target == null || !target.startsWith("TCP:")) {
            throw new Epos2Exception(ERR_PARAM);
        }
        if (timeout != PARAM_DEFAULT && timeout <= 0) {
            throw new Epos2Exception(ERR_PARAM);
        }
        String address = target.substring(4).trim();
        String host = address;
        int port = DEFAULT_PORT;
        int colon = address.indexOf(':');
        if (colon >= 0 && colon == address.lastIndexOf(':')) {
            host = address.substring(0, colon);
            try {
                port = Integer.parseInt(address.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                throw new Epos2Exception(ERR_PARAM);
            }
            if (port <= 0 || port > 65535) {
                throw new Epos2Exception(ERR_PARAM);
            }
        }
        if (host.isEmpty()) {
            throw new Epos2Exception(ERR_PARAM);
        }

        synchronized (this) {
            if (isOpen()) {
                throw new Epos2Exception(ERR_ILLEGAL);
            }
        }

        final String connectHost = host;
        final int connectPort = port;
        final int connectTimeout = timeout == PARAM_DEFAULT ? DEFAULT_TIMEOUT_MS : timeout;
        Socket opened;
        try {
            opened = runIo(new Callable<Socket>() {
                @Override
                public Socket call() throws IOException {
                    Socket s = new Socket();
                    try {
                        s.connect(new InetSocketAddress(connectHost, connectPort), connectTimeout);
                        return s;
                    } catch (IOException | RuntimeException e) {
                        s.close();
                        throw e;
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "connect to " + connectHost + ":" + connectPort + " failed: " + e);
            throw new Epos2Exception(ERR_CONNECT, e);
        }

        synchronized (this) {
            socket = opened;
            inTransaction = false;
        }
    }

    /** Closes the connection; throws when not connected. */
    public synchronized void disconnect() throws Epos2Exception {
        if (!isOpen()) {
            throw new Epos2Exception(ERR_ILLEGAL);
        }
        closeSocket();
    }

    public synchronized void beginTransaction() throws Epos2Exception {
        if (!isOpen() || inTransaction) {
            throw new Epos2Exception(ERR_ILLEGAL);
        }
        inTransaction = true;
    }

    /** Ends the open transaction, if any; throws only when not connected. */
    public synchronized void endTransaction() throws Epos2Exception {
        if (!isOpen()) {
            throw new Epos2Exception(ERR_ILLEGAL);
        }
        inTransaction = false;
    }

    /** Writes the job to the printer, then tells the ReceiveListener (code 0). */
    public void sendData(int timeout) throws Epos2Exception {
        if (timeout != PARAM_DEFAULT && timeout <= 0) {
            throw new Epos2Exception(ERR_PARAM);
        }
        final Socket target;
        final byte[] bytes;
        final String jobId;
        synchronized (this) {
            if (!isOpen()) {
                throw new Epos2Exception(ERR_ILLEGAL);
            }
            target = socket;
            bytes = renderJob().getBytes(UTF_8);
            jobCount++;
            jobId = "job" + jobCount;
        }

        try {
            runIo(new Callable<Void>() {
                @Override
                public Void call() throws IOException {
                    OutputStream out = target.getOutputStream();
                    out.write(bytes);
                    out.flush();
                    return null;
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "send failed: " + e);
            synchronized (this) {
                if (socket == target) {
                    closeSocket();
                }
            }
            throw new Epos2Exception(ERR_FAILURE, e);
        }

        ReceiveListener listener;
        synchronized (this) {
            listener = receiveListener;
        }
        if (listener != null) {
            listener.onPtrReceive(this, 0, getStatus(), jobId);
        }
    }

    public synchronized void clearCommandBuffer() {
        job.setLength(0);
        pendingLine.setLength(0);
        align = ALIGN_LEFT;
    }

    public synchronized void addTextAlign(int align) throws Epos2Exception {
        if (align != ALIGN_LEFT && align != ALIGN_CENTER && align != ALIGN_RIGHT) {
            throw new Epos2Exception(ERR_PARAM);
        }
        this.align = align;
    }

    /** Ends the current line (if any text is pending) and feeds the given number of lines. */
    public synchronized void addFeedLine(int line) throws Epos2Exception {
        if (line < 0 || line > 255) {
            throw new Epos2Exception(ERR_PARAM);
        }
        flushPendingLine();
        for (int i = 0; i < line; i++) {
            job.append('\n');
        }
    }

    /** Adds text; each newline ends a line, which is aligned with the alignment then in force. */
    public synchronized void addText(String data) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(ERR_PARAM);
        }
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '\n') {
                flushPendingLine();
                job.append('\n');
            } else if (c != '\r') {
                pendingLine.append(c);
            }
        }
    }

    /** Ends any pending line and adds a form feed, the text printer's cut. */
    public synchronized void addCut(int type) throws Epos2Exception {
        if (type != CUT_FEED) {
            throw new Epos2Exception(ERR_PARAM);
        }
        if (pendingLine.length() > 0) {
            flushPendingLine();
            job.append('\n');
        }
        job.append('\f');
    }

    /** Connection and online are TRUE while the socket is open, FALSE otherwise. */
    public synchronized PrinterStatusInfo getStatus() {
        int state = isOpen() ? TRUE : FALSE;
        return new PrinterStatusInfo(state, state);
    }

    private boolean isOpen() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        inTransaction = false;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed: " + e);
            }
        }
    }

    private String renderJob() {
        return job.toString() + alignLine(pendingLine.toString());
    }

    private void flushPendingLine() {
        if (pendingLine.length() > 0) {
            job.append(alignLine(pendingLine.toString()));
            pendingLine.setLength(0);
        }
    }

    private String alignLine(String line) {
        int space = LINE_WIDTH - line.length();
        if (line.isEmpty() || space <= 0 || align == ALIGN_LEFT) {
            return line;
        }
        int pad = align == ALIGN_CENTER ? space / 2 : space;
        StringBuilder sb = new StringBuilder(pad + line.length());
        for (int i = 0; i < pad; i++) {
            sb.append(' ');
        }
        return sb.append(line).toString();
    }

    private static <T> T runIo(Callable<T> work) throws Exception {
        try {
            return IO.submit(work).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }
}
