import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtil {

	/**
	 * Reads the whole response body into a string. When bNoReturn is true, line breaks are
	 * removed.
	 */
	public static String readUrl(String url, boolean bNoReturn) throws Exception {
        URL u = new URL(url);
        HttpURLConnection cc = (HttpURLConnection)u.openConnection();
        cc.connect();
        String out = "";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        
        byte[] b = new byte[4096];
        InputStream inp = cc.getInputStream();
        
        // Reads until read returns -1 at end of stream. The whole body is then decoded at once
        // with the platform default charset, so a character split between two chunks stays whole.
        for(int num=inp.read(b); num>0; num=inp.read(b)) {
          body.write(b,0,num);
        }
        out = body.toString();
        
        cc.disconnect();
        // Joins the lines with no separator, so "a\r\nb" becomes "ab".
        if (bNoReturn) {
        	// remove newline chars
            BufferedReader br = new BufferedReader(new StringReader(out));
            String line = null; 
            String txt = "";
            while ((line=br.readLine()) != null){ 
                txt += line; 
            } 
            out = txt;
        }
        return out;
    }
	
	public static String readUrl(String url) throws Exception {
        return readUrl(url, false);
    }
	
}
