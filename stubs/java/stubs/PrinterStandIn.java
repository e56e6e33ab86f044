// Stand-in for a label printer / print service that the app's PrintService reaches directly
// (Helpers/Services/PrintService.java): a raw TCP socket (printer code M3CONF|ip|port; the app
// writes the PrintRequestModel JSON and closes the socket) and HTTP POST to http://ip:port/print
// (printer code M3POST|ip|port; JSON body). Both arrive on the same loopback port; it keeps what
// it receives. Start it by hand with `java stubs.PrinterStandIn <port>`.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrinterStandIn {
    private final ServerSocket socket;
    private final List<String> received = new ArrayList<>();

    private PrinterStandIn(ServerSocket socket) {
        this.socket = socket;
    }

    public static void main(String[] args) throws IOException {
        PrinterStandIn printer = start(Integer.parseInt(args[0]));
        System.out.println("Printer stand-in listening on 127.0.0.1:" + printer.port()
                + " (raw socket, and HTTP POST /print)");
    }

    /** port 0 picks a free port. */
    public static PrinterStandIn start(int port) throws IOException {
        PrinterStandIn printer = new PrinterStandIn(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        Thread accept = new Thread(printer::acceptLoop, "printer-stand-in");
        accept.start();
        return printer;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** What arrived so far: raw socket payloads and the bodies POSTed to /print, in order. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "printer-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            buf.write(in.readNBytes(6));
            // A raw socket client writes JSON and closes; an HTTP client starts with "POST /"
            if (!buf.toString(StandardCharsets.ISO_8859_1).matches("(GET|POST|PUT) /.*")) {
                in.transferTo(buf);
                add(buf.toString(StandardCharsets.UTF_8));
                return;
            }
            int b;
            while (!buf.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n") && (b = in.read()) != -1) buf.write(b);
            String head = buf.toString(StandardCharsets.ISO_8859_1);
            int length = 0;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
            byte[] body = in.readNBytes(length);
            boolean print = head.startsWith("POST /print ") || head.startsWith("POST /print?");
            if (print) add(new String(body, StandardCharsets.UTF_8));
            String status = print ? "200 OK" : "404 Not Found";
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        } catch (IOException e) {
            // the peer went away; nothing to keep
        }
    }

    private synchronized void add(String data) {
        received.add(data);
    }
}
