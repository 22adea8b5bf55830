// Stand-in for butterfly's nioserver NioHttpServer: accepts HTTP connections on a port and hands each
// request, round robin, to the added RequestHandlers (each runs on its own thread).
package com.butterfly.nioserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

public class NioHttpServer implements Runnable {
    private final ServerSocketChannel channel;
    private final List<RequestHandler> handlers = new ArrayList<>();
    private int next;

    /** host null: every local address. Throws when the port is taken. */
    public NioHttpServer(InetAddress host, int port) throws IOException {
        channel = ServerSocketChannel.open();
        channel.socket().bind(new InetSocketAddress(host, port));
    }

    public synchronized void addRequestHanlder(RequestHandler handler) {
        handlers.add(handler);
    }

    @Override
    public void run() {
        while (channel.isOpen()) {
            SocketChannel client = null;
            try {
                client = channel.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(client.socket().getInputStream(), "UTF-8"));
                String line = in.readLine();
                for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) {
                    // request headers are not used
                }
                RequestHandler handler;
                synchronized (this) {
                    handler = handlers.get(next++ % handlers.size());
                }
                handler.queue.put(new Object[]{new RequestHandler.RequestSegmentHeader(client), new RequestHeaderHandler(line)});
            } catch (Exception e) {
                close(client);
            }
        }
    }

    public void send(SocketChannel client, byte[] data) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(data);
            while (buf.hasRemaining()) client.write(buf);
        } catch (IOException e) {
            close(client);
        }
    }

    static void close(SocketChannel client) {
        try {
            if (client != null) client.close();
        } catch (IOException ignored) {
        }
    }
}
