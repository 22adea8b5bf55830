/*
 * Application class that publishes itself as sInst in onCreate, which the asset helpers in
 * Constant rely on, and sets up WebView debugging and Bugly crash reporting. initWebServer starts
 * a local NIO HTTP server on a background task, on a random port, with four handler threads. Each
 * request goes to handleRequest, which serves a bundled asset by path; any exception there becomes
 * an empty 404 reply. http_port stays -1 until a server has started.
 */
package com.app;

import android.os.Build;
import android.webkit.WebView;

import com.zenlenix.AbsBaseApp;
import com.zenlenix.BackFrontTask;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.butterfly.nioserver.HttpResponceHeaderBuilder;
import com.butterfly.nioserver.NioHttpServer;
import com.butterfly.nioserver.RequestHandler;
import com.butterfly.nioserver.RequestHeaderHandler;
import com.tencent.bugly.Bugly;

import java.io.IOException;
import java.util.Random;

public class TheApp extends AbsBaseApp {
    /**
     * -1 means no server is running yet; it is set only after the server thread starts.
     */
    public int http_port = -1;
    public static TheApp sInst;
    NioHttpServer server;

    public static final String res_file_path = "/sdcard/guoxue.zip";

    protected void handleRequest(RequestHandler hdl, RequestHandler.RequestSegmentHeader req, RequestHeaderHandler header, HttpResponceHeaderBuilder res) throws Exception {
        // it is a GET
        RequestHeaderHandler.Verb v = header.getVerb();
        // Any verb other than GET throws, and the handler wrapper answers with a 404.
        if (v != RequestHeaderHandler.Verb.GET) {
            throw new IOException();
        }

        // what file?
        String loc = header.getResouce();
        // The request path without its leading slash is the asset name, so /js/a.js reads the
        // asset js/a.js.
        if (loc.charAt(0) == '/') {
            loc = loc.substring(1);
        }

        // favicon requests get an empty 404 at once, without an asset lookup.
        if (loc.endsWith("favicon.ico")) {
            res.addHeader("Content-Length", 0);
            res.setStatus("HTTP/1.1 404 Not Find");
            server.send(req.client, res.getHeader());
            return;
        }

        // got file, load it
        byte[] data = Constant.getAsset(loc);

        // setup res header
        res.clear();
        // clear removes any headers already in the builder before this reply's headers are added.
        res.addHeader("Connection", "Close");
        if (loc.endsWith(".jpg")) {
            res.addHeader("Content-Type", "image/png");
        } else if (loc.endsWith(".png")) {
            res.addHeader("Content-Type", "image/png");
        } else if (loc.endsWith(".js")) {
            res.addHeader("Content-Type", "application/javascript");
        } else if (loc.endsWith(".css")) {
            res.addHeader("Content-Type", "text/css");
        } else {
            res.addHeader("Content-Type", "text/html");
        }
        res.addHeader("Content-Length", data.length);

        // send header
        server.send(req.client, res.getHeader());

        // send data
        if (data != null) {
            server.send(req.client, data);
        }

        MyLog.LOGD("req: " + loc + " : " + (data.length));
    }

    private void initWebServer() {
        BackTask.post(new BackFrontTask() {
            @Override
            public void runBack() {
                Random r = new Random();
                while (true) {
                    try {
                        // Worked example: nextInt returning -123456 gives 123456 % 10000 = 3456,
                        // so the port is 13456.
                        int port = Math.abs(r.nextInt()) % 10000;
                        port += 10000;

                        server = new NioHttpServer(null, port);

                        // All four handler threads are registered with the server and started
                        // before the server thread starts.
                        for (int i = 0; i < 4; i++) {
                            RequestHandler hdl = new RequestHandler(server, "", null) {
                                @Override
                                protected void handleRequest(RequestSegmentHeader req, RequestHeaderHandler header, HttpResponceHeaderBuilder res) {
                                    try {
                                        TheApp.this.handleRequest(this, req, header, res);
                                    } catch (Exception err) {
                                        MyLog.LOGE(err);
                                        // 404
                                        res.addHeader("Content-Length", 0);
                                        res.setStatus("HTTP/1.1 404 Not Find");
                                        server.send(req.client, res.getHeader());
                                    }
                                }
                            };
                            server.addRequestHanlder(hdl);
                            new Thread(hdl).start();
                        }

                        new Thread(server).start();
                        http_port = port;
                        MyLog.LOGD("Server started: " + http_port);
                        // break ends the retry loop only after a successful start. A failure is
                        // logged, and another random port is tried 10 seconds later.
                        break;
                    } catch (Exception e) {
                        MyLog.LOGE(e);
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }

            @Override
            public void runFront() {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;

        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat), so the version check is
        // required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        Bugly.init(getApplicationContext(), "BUGLY_APP_ID_PLACEHOLDER", false);
    }
}
