/*
 * Turns a list of stream addresses into playable URLs off the main thread. Addresses ending in
 * .m3u, .pls or .asx are downloaded and parsed for the entries they list; any other address is
 * passed through as it is. Results collect in a LinkedHashSet, so the first occurrence keeps its
 * place and duplicates are dropped. deliverResult hands at most the first five to the listener on
 * the main thread, unless cancel() was called. The addresses come from the constructor, and the
 * arguments given to execute are ignored.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PlaylistResolver extends AsyncTask {

    private PlaylistListener listener;
    private String[] urls = null;
    /**
     * Set by cancel(). It only stops delivery, not the background work, and is separate from
     * AsyncTask's own cancel(boolean).
     */
    private boolean cancelled = false;

    @Override
    protected Object doInBackground(Object[] objects) {
        return resolveUrls(urls);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Set<String>) o);
    }

    public PlaylistResolver(PlaylistListener listener, String... urls){
        this.listener = listener;
        this.urls = urls;
    }

    protected boolean isValidLine(String line){
        String l = line.trim();
        return (l.length() > 0 && l.charAt(0) != '#' && l.charAt(0) != '<');
    }

    private List<String> parseAsx(BufferedReader br){
        String line;
        int pos, pos1, pos2, pos3;
        pos1 = 0;
        String fullStr = "";

        List<String> lines = new ArrayList<>();

        try {
            // The whole body is joined without separators and lowercased, so matching ignores case
            // and the returned URLs come out lowercase as well.
            while ((line = br.readLine()) != null) {
                fullStr = fullStr+line.toLowerCase(Locale.US);
            }
            while (pos1 > -1){
                if(fullStr.indexOf("[reference]") > -1){
                    // INI-style list: refN=<url>
                    pos = fullStr.indexOf("ref1=", pos1+1);
                    if(pos < 0){
                        pos1 = fullStr.indexOf("ref2=", pos1+1);
                    }else{
                        pos1 = pos;
                    }
                    pos2 = fullStr.indexOf(".asf", pos1+5);
                    if(pos1 > -1 && pos1+4 > -1 && pos2 > -1){
                        String url = fullStr.substring(pos1+5, pos2+4);
                        lines.add(url);
                    }
                }else{
                    // XML list: the quoted value after each <ref
                    pos1 = fullStr.indexOf("<ref", pos1+1);
                    pos2 = fullStr.indexOf("\"", pos1+1);
                    pos3 = fullStr.indexOf("\"", pos2+1);
                    if(pos1 > -1 && pos2 > -1 && pos3 > -1){
                        String url = fullStr.substring(pos2+1, pos3);
                        lines.add(url);
                    }
                }
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    private List<String> parsePls(BufferedReader br){
        String line;
        List<String> lines = new ArrayList<>();

        int cutoff = 0;
        try {
            while (cutoff < 100 && ((line = br.readLine()) != null)) {
                String url = extractUrl(line);
                if(url != null && !url.equals("")){
                    lines.add(url);
                }
                cutoff++;
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    private String extractUrl(String str){
        if(str == null){
            return null;
        }
        str = str.trim();
        if(str.indexOf("http") >= 0){
            return str.substring(str.indexOf("http"));
        }
        return "";
    }

    private List<String> parseM3u(BufferedReader br){
        String line;
        int cutoff = 0;
        List<String> lines = new ArrayList<>();

        try {
            // Reads at most 100 lines and keeps the raw line for each one isValidLine accepts.
            while (((line = br.readLine()) != null) && cutoff < 100) {
                if(cutoff < 100 && isValidLine(line)) {
                    lines.add(line);
                }
                cutoff++;
            }
            return lines;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    public void cancel(){
        cancelled = true;
    }

    protected Set<String> resolveUrls(String... params){

        Set<String> resolved = new LinkedHashSet<>();
        HttpURLConnection urlConnection = null;

        for(int i=0; i<urls.length; i++){

            if(urls[i] == null)
                continue;

            if(urls[i].endsWith(".m3u") || urls[i].endsWith(".pls") || urls[i].endsWith(".asx")) {
                try {
                    URL url = new URL(urls[i]);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setChunkedStreamingMode(0);
                    // Connect and read timeouts are 5 seconds each. A non-200 response, a bad URL
                    // or an I/O error adds nothing for this address, and the loop moves on to the
                    // next one.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.connect();

                    int response = urlConnection.getResponseCode();
                    if (response == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        if (urls[i].endsWith(".m3u")) {
                            resolved.addAll(parseM3u(br));
                        } else if (urls[i].endsWith(".pls")) {
                            resolved.addAll(parsePls(br));
                        } else if (urls[i].endsWith(".asx")) {
                            resolved.addAll(parseAsx(br));
                        }
                        br.close();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes each connection before the next address is tried.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }else{
                resolved.add(urls[i]);
            }
        }

        return resolved;
    }

    /**
     * Runs on the main thread. A null result still calls the listener, with an empty set. Example:
     * six resolved URLs reach the listener as the first five in insertion order.
     */
    protected void deliverResult(Set<String> result){
        if(!cancelled) {
            Set<String> urls = new LinkedHashSet<>();
            int count=0;
            if(result != null) {
                for (String str : result) {
                    urls.add(str);

                    count++;
                    if(count >= 5)
                        break;
                }
            }
            listener.onSourcesResolved(urls);
        }
    }

    public interface PlaylistListener{
        void onSourcesResolved(Set<String> result);
    }
}
