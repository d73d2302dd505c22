import java.io.BufferedReader;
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
        
        byte[] b = new byte[4096];
        InputStream inp = cc.getInputStream();
        
        // Reads until read returns -1 at end of stream. Each chunk is decoded on its own with the
        // platform default charset.
        for(int num=inp.read(b); num>0; num=inp.read(b)) {
          out+=new String(b,0,num);
        }
        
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
