/*
 * Exchanges a login code for an access token with a blocking HTTP GET to the oauth2 access_token
 * endpoint under apiBaseUrl. The response body is returned as one string with line breaks removed,
 * or null after any exception.
 */
package air.com.belridex.android.ChinesePokerMobile.wechat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetTokenRequest {
	// WeChat's API host; a run points it at this machine
	public static String apiBaseUrl = "https://api.weixin.qq.com";
	private String mCode = "";
	public GetTokenRequest(String code) {
		mCode = code;
	}
	
	public String request() {
		
		// The code is appended without URL encoding.
		HttpGet httpGet = new HttpGet(apiBaseUrl + "/sns/oauth2/access_token?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&grant_type=authorization_code&code="+mCode);
		

		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse mHttpResponse;
		InputStream in = null;
		try {
			mHttpResponse = httpClient.execute(httpGet);
			
            HttpEntity mHttpEntity = mHttpResponse.getEntity();
            in = mHttpEntity.getContent();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String str;
            String result = "";
            // readLine strips line terminators, so lines are joined with no separator, and bytes
            // are decoded with the platform default charset.
            while((str = reader.readLine())!= null){
                  result += str;
            }
            return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		// Reached only after an exception; the stream has already been closed in finally.
		return null;
	}
}
