/*
 * Stand-in for a network receipt/label printer (the app sends raw ESC/POS or TSPL bytes over TCP to
 * <print_ip>:9100 and reads nothing back). A plain TCP listener on a loopback address (127.0.0.1 unless
 * given another, e.g. 127.0.0.x of a test JVM's own): each accepted connection
 * is read to EOF and kept as one job (one dispatch batch), for a test or a run to read. No answers are
 * sent. Not a printer emulator: it only records the bytes.
 */
package com.dortevel.menu.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A test starts it with {@code new NetPrinterStub().start("127.0.0.x", 9100)} (the port the app's
 * NetworkPrinter connects to; 0 takes a free port) and gives a NET print scheme that ip; {@code start(9100)}
 * binds 127.0.0.1. Jobs arrive in the order their connections close.
 */
public class NetPrinterStub {

    /** ESC i: the cut command that ends a receipt. */
    private static final byte[] CUT = {0x1B, 0x69};

    private final List<byte[]> jobs = new ArrayList<>();
    private ServerSocket server;
    private File outputDir;

    /** Also write each job to outputDir/job-N.bin (N from 1), for a run by hand. */
    public synchronized NetPrinterStub writeTo(File outputDir) {
        this.outputDir = outputDir;
        outputDir.mkdirs();
        return this;
    }

    public synchronized NetPrinterStub start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    public synchronized NetPrinterStub start(String host, int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        final ServerSocket listening = server;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(listening);
            }
        }, "NetPrinterStub-" + listening.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public synchronized int getPort() {
        return server.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    private void acceptLoop(ServerSocket listening) {
        while (!listening.isClosed()) {
            final Socket socket;
            try {
                socket = listening.accept();
            } catch (IOException e) {
                return;
            }
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(socket);
                }
            }, "NetPrinterStub-job");
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void receive(Socket socket) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // a reset connection still keeps what arrived before it
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        addJob(data.toByteArray());
    }

    private synchronized void addJob(byte[] job) {
        jobs.add(job);
        if (outputDir != null) {
            try (OutputStream out = new FileOutputStream(new File(outputDir, "job-" + jobs.size() + ".bin"))) {
                out.write(job);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        notifyAll();
    }

    /** Waits until at least count jobs have arrived or timeoutMs passed; true when they arrived. */
    public synchronized boolean awaitJobs(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (jobs.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** The jobs received so far, one per connection, in order. */
    public synchronized List<byte[]> getJobs() {
        return new ArrayList<>(jobs);
    }

    public synchronized byte[] getJob(int index) {
        return jobs.get(index);
    }

    /** A job decoded as GBK, the encoding the app sends text in. */
    public synchronized String getText(int index) {
        return new String(jobs.get(index), Charset.forName("GBK"));
    }

    /** A job split into receipts at each ESC i (the cut), decoded as GBK; a trailing part after the last cut is kept. */
    public synchronized List<String> getReceipts(int index) {
        byte[] job = jobs.get(index);
        List<String> receipts = new ArrayList<>();
        int from = 0;
        for (int i = 0; i + 1 < job.length; i++) {
            if (job[i] == CUT[0] && job[i + 1] == CUT[1]) {
                receipts.add(new String(job, from, i - from, Charset.forName("GBK")));
                from = i + 2;
                i++;
            }
        }
        if (from < job.length) {
            receipts.add(new String(job, from, job.length - from, Charset.forName("GBK")));
        }
        return receipts;
    }

    public synchronized void clear() {
        jobs.clear();
    }

    /** By hand: NetPrinterStub [port (9100)] [output dir]; prints a line per job. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        NetPrinterStub stub = new NetPrinterStub();
        if (args.length > 1) {
            stub.writeTo(new File(args[1]));
        }
        stub.start(port);
        System.out.println("network printer stand-in on 127.0.0.1:" + stub.getPort());
        int seen = 0;
        while (true) {
            stub.awaitJobs(seen + 1, 60000);
            List<byte[]> jobs = stub.getJobs();
            for (; seen < jobs.size(); seen++) {
                System.out.println("job " + (seen + 1) + ": " + jobs.get(seen).length + " bytes");
            }
        }
    }
}
