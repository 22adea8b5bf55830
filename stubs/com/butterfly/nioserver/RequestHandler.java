// Stand-in for butterfly's nioserver RequestHandler: a thread that answers the requests the server
// hands it through handleRequest, then closes the connection.
package com.butterfly.nioserver;

import java.nio.channels.SocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class RequestHandler implements Runnable {
    public static class RequestSegmentHeader {
        public final SocketChannel client;

        RequestSegmentHeader(SocketChannel client) {
            this.client = client;
        }
    }

    final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
    protected final NioHttpServer server;

    /** root and options are not used by this stand-in. */
    public RequestHandler(NioHttpServer server, String root, Object options) {
        this.server = server;
    }

    protected abstract void handleRequest(RequestSegmentHeader req, RequestHeaderHandler header, HttpResponceHeaderBuilder res);

    @Override
    public void run() {
        while (true) {
            try {
                Object[] r = queue.take();
                RequestSegmentHeader req = (RequestSegmentHeader) r[0];
                try {
                    handleRequest(req, (RequestHeaderHandler) r[1], new HttpResponceHeaderBuilder());
                } finally {
                    NioHttpServer.close(req.client);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
