/*
 * Stand-in for the app's radio API servers (station search, add stream, stream updates,
 * broken-stream and consent reports, the station counter) and for the stations' playlist
 * hosts, which cannot be had here. A small HTTP proxy on loopback: the app keeps its addresses,
 * the JVM is pointed at it through http(s).proxyHost/Port, and CONNECT tunnels are answered with
 * TLS under a certificate made on the spot for the asked host, signed by a CA that start() makes
 * the JVM trust. Every answer is computed from the request and the catalogue in stations.tsv.
 *
 * Paths (on any host): stream/search?countries&genres&search, stream/addStream?name&url,
 * report/getUpdatedStreams?device_id&date_since, stream/updatedStream?streamid,
 * report/reportBroken?os&stream_id&device_id, report/reportConsent, radioalarm/count.php?app&station_id,
 * and the catalogue's .m3u/.pls/.asx playlist paths. Params come from the query or a form body.
 * Tests and the start call RadioApiServer.start(); recorded(...) shows what the reports sent.
 */
package radioapi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.android.okhttp.HttpHandler;
import com.android.okhttp.HttpsHandler;
import com.android.okhttp.internal.tls.OkHostnameVerifier;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.json.JSONArray;
import org.json.JSONObject;

public class RadioApiServer {
	// catalogue columns
	static final int ID = 0, TITLE = 1, URL = 2, GENRE = 3, COUNTRY = 4, ISO = 5, CONTINENT = 6, CHANGED = 7, TYPE = 8, STREAMS = 9;
	private static final char[] PW = "radioapi".toCharArray();
	private static RadioApiServer running;

	private final ServerSocket socket;
	private final List<String[]> stations = new ArrayList<>();
	private final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
	private final Map<String, SSLContext> tls = new ConcurrentHashMap<>();
	private final KeyPair caKey, hostKey;
	private final X509Certificate ca;
	private final SSLContext client;

	/** Starts the stand-in once and (again on every call) points this JVM's HTTP and HTTPS at it. */
	public static synchronized RadioApiServer start() {
		try {
			if (running == null) running = new RadioApiServer();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// the app's connections go through Android's own HTTP stack (android-all's okhttp), as on a
		// device: the JDK's refuses the GETs that the app sets to chunked streaming
		try {
			java.net.URL.setURLStreamHandlerFactory(p -> p.equals("http") ? new HttpHandler() : p.equals("https") ? new HttpsHandler() : null);
		} catch (Error alreadySet) {
		}
		String port = String.valueOf(running.port());
		for (String p : new String[] {"http", "https"}) {
			System.setProperty(p + ".proxyHost", "127.0.0.1");
			System.setProperty(p + ".proxyPort", port);
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(running.client.getSocketFactory());
		HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
		return running;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("radio API stand-in on 127.0.0.1:" + start().port());
		Thread.currentThread().join();
	}

	private RadioApiServer() throws Exception {
		BufferedReader r = new BufferedReader(new InputStreamReader(
				RadioApiServer.class.getResourceAsStream("stations.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null; )
			if (!line.startsWith("#") && !line.isEmpty()) stations.add(Arrays.copyOf(line.split("\t"), STREAMS + 1));
		r.close();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		caKey = g.generateKeyPair();
		hostKey = g.generateKeyPair();
		ca = cert("radio API stand-in CA", caKey.getPublic(), null);
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("ca", ca);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				try {
					Socket s = socket.accept();
					daemon(() -> serve(s));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** What the server was sent to record: "addStream", "reportBroken", "reportConsent", "count"; each entry the request's params. */
	public List<Map<String, String>> recorded(String what) {
		return records.computeIfAbsent(what, k -> new CopyOnWriteArrayList<>());
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "radioapi");
		t.setDaemon(true);
		t.start();
	}

	private X509Certificate cert(String cn, PublicKey key, String host) throws Exception {
		V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
		AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		long now = System.currentTimeMillis();
		g.setSerialNumber(new ASN1Integer(BigInteger.valueOf(System.nanoTime())));
		g.setIssuer(new X500Name("CN=radio API stand-in CA"));
		g.setSubject(new X500Name("CN=" + cn));
		g.setStartDate(new Time(new Date(now - 86400000L)));
		g.setEndDate(new Time(new Date(now + 30 * 86400000L)));
		g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
		g.setSignature(alg);
		ExtensionsGenerator x = new ExtensionsGenerator();
		if (host == null) x.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		else x.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
		g.setExtensions(x.generate());
		TBSCertificate tbs = g.generateTBSCertificate();
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(caKey.getPrivate());
		s.update(tbs.getEncoded());
		byte[] der = new DERSequence(new ASN1Encodable[] {tbs, alg, new DERBitString(s.sign())}).getEncoded();
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	/** The server side of a tunnel to host, under a certificate for that host made on first use. */
	private SSLContext tls(String host) throws Exception {
		SSLContext c = tls.get(host);
		if (c == null) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry("host", hostKey.getPrivate(), PW, new Certificate[] {cert(host, hostKey.getPublic(), host), ca});
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PW);
			c = SSLContext.getInstance("TLS");
			c.init(kmf.getKeyManagers(), null, null);
			tls.put(host, c);
		}
		return c;
	}

	/**
	 * Each connection carries exactly one request and is then closed. HTTP/1.1 differs: there a
	 * connection stays open for further requests unless a side says otherwise. The Connection:
	 * close header that reply sends tells the client so.
	 */
	private void serve(Socket s) {
		try {
			s.setSoTimeout(20000);
			InputStream in = s.getInputStream();
			String first = line(in);
			Map<String, String> headers = headers(in);
			if (first.startsWith("CONNECT ")) {
				String host = first.split(" ")[1].replaceAll(":\\d+$", "");
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket t = (SSLSocket) tls(host).getSocketFactory().createSocket(s, host, s.getPort(), true);
				t.setUseClientMode(false);
				s = t;
				in = t.getInputStream();
				first = line(in);
				headers = headers(in);
			}
			// the target may be absolute (proxied) and may hold a raw space (a date), so the
			// method and version are cut off at the first and last space
			String target = first.substring(first.indexOf(' ') + 1, first.lastIndexOf(' '));
			if (target.startsWith("http")) {
				int p = target.indexOf('/', target.indexOf("//") + 2);
				target = p < 0 ? "/" : target.substring(p);
			}
			int q = target.indexOf('?');
			Map<String, String> params = params(q < 0 ? "" : target.substring(q + 1));
			String length = headers.get("content-length");
			// Only a body announced by Content-Length is read. A body sent with Transfer-Encoding:
			// chunked has no such header, so it gives no params here, where an HTTP/1.1 server
			// decodes it.
			if (length != null) params.putAll(params(new String(in.readNBytes(Integer.parseInt(length)), StandardCharsets.UTF_8)));
			// The request method is never looked at, so GET, POST or any other method gets the
			// same answer for a path. An HTTP server can refuse a method that a resource does not
			// allow.
			answer(q < 0 ? target : target.substring(0, q), params, s.getOutputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void answer(String path, Map<String, String> p, OutputStream out) throws Exception {
		JSONObject json = new JSONObject();
		if (path.endsWith("/stream/search")) {
			List<String> countries = list(p.get("countries")), genres = list(p.get("genres"));
			String search = p.getOrDefault("search", "").trim().toLowerCase();
			JSONArray streams = new JSONArray();
			for (String[] st : stations)
				if ((countries.isEmpty() || countries.contains(st[COUNTRY].toLowerCase()))
						&& (genres.isEmpty() || genres.contains(st[GENRE].toLowerCase()))
						&& st[TITLE].toLowerCase().contains(search))
					streams.put(new JSONObject().put("id", Integer.parseInt(st[ID])).put("title", st[TITLE]).put("url", st[URL])
							.put("genre", st[GENRE]).put("country", st[COUNTRY]).put("country_iso", st[ISO]).put("continent", st[CONTINENT]));
			json.put("results", streams.length()).put("streams", streams);
		} else if (path.endsWith("/stream/addStream")) {
			if (p.getOrDefault("name", "").trim().isEmpty() || p.getOrDefault("url", "").trim().isEmpty()) {
				json.put("type", "error").put("message", "name and url are required");
			} else {
				recorded("addStream").add(p);
				json.put("type", "success");
			}
		} else if (path.endsWith("/report/getUpdatedStreams")) {
			String since = p.getOrDefault("date_since", "");
			if (!since.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
				json.put("type", "error").put("message", "date_since must read yyyy-MM-dd HH:mm:ss");
			} else {
				JSONArray changed = new JSONArray();
				// this format orders as text the way it orders in time
				for (String[] st : stations)
					if (st[CHANGED].compareTo(since) > 0) changed.put(new JSONObject().put("name", st[TITLE]).put("type", st[TYPE]));
				json.put("type", "success").put("params", changed);
			}
		} else if (path.endsWith("/stream/updatedStream")) {
			String[] st = station(p.get("streamid"));
			if (st == null) json.put("type", "error").put("message", "unknown stream");
			else json.put("type", "success").put("params", new JSONObject().put("id", Integer.parseInt(st[ID])).put("url", st[URL]));
		} else if (path.endsWith("/report/reportBroken") || path.endsWith("/report/reportConsent")) {
			String what = path.substring(path.lastIndexOf('/') + 1);
			if (what.equals("reportBroken") && station(p.get("stream_id")) == null) {
				json.put("type", "error").put("message", "unknown stream");
			} else {
				recorded(what).add(p);
				json.put("type", "success");
			}
		} else if (path.endsWith("/count.php") && station(p.get("station_id")) != null) {
			recorded("count").add(p);
			int n = 0;
			for (Map<String, String> c : recorded("count")) if (c.get("station_id").equals(p.get("station_id"))) n++;
			reply(out, 200, "text/plain", String.valueOf(n));
			return;
		} else {
			for (String[] st : stations)
				if (st[STREAMS] != null && st[URL].endsWith(path)) {
					reply(out, 200, "audio/x-mpegurl", playlist(st));
					return;
				}
			reply(out, 404, "text/plain", "not found");
			return;
		}
		reply(out, 200, "application/json", json.toString());
	}

	/** The station's streams in the format its playlist address names. */
	private static String playlist(String[] st) {
		String[] urls = st[STREAMS].split(" ");
		StringBuilder b = new StringBuilder(st[URL].endsWith(".m3u") ? "#EXTM3U\n" : st[URL].endsWith(".pls") ? "[playlist]\n" : "<asx version=\"3.0\">\n");
		for (int i = 0; i < urls.length; i++) {
			if (st[URL].endsWith(".m3u")) b.append("#EXTINF:-1,").append(st[TITLE]).append('\n').append(urls[i]).append('\n');
			else if (st[URL].endsWith(".pls")) b.append("File").append(i + 1).append('=').append(urls[i]).append("\nTitle").append(i + 1).append('=').append(st[TITLE]).append('\n');
			else b.append("<entry><title>").append(st[TITLE]).append("</title><ref href=\"").append(urls[i]).append("\"/></entry>\n");
		}
		return b.append(st[URL].endsWith(".m3u") ? "" : st[URL].endsWith(".pls") ? "NumberOfEntries=" + urls.length + "\nVersion=2\n" : "</asx>\n").toString();
	}

	private String[] station(String id) {
		for (String[] st : stations) if (st[ID].equals(id)) return st;
		return null;
	}

	private static List<String> list(String csv) {
		List<String> l = new ArrayList<>();
		for (String s : (csv == null ? "" : csv).split(",")) if (!s.trim().isEmpty()) l.add(s.trim().toLowerCase());
		return l;
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> m = new LinkedHashMap<>();
		for (String kv : query.split("&")) {
			if (kv.isEmpty()) continue;
			String[] a = kv.split("=", 2);
			// A parameter that appears more than once keeps only its last value, because each put
			// replaces the earlier one. The same holds when the query and the form body both carry
			// it, with the body's value winning.
			m.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
		}
		return m;
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') b.append((char) c);
		return b.toString();
	}

	private static Map<String, String> headers(InputStream in) throws IOException {
		Map<String, String> h = new HashMap<>();
		for (String l; !(l = line(in)).isEmpty(); )
			if (l.indexOf(':') > 0) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
		return h;
	}

	private static void reply(OutputStream out, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// Any code other than 200 gets the reason phrase Not Found. The only codes passed in are
		// 200 and 404, so each response line carries the standard phrase for its code.
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "; charset=utf-8\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(b);
		out.flush();
	}
}
