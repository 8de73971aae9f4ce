package frontoffice.SarisApi;

/**
 * The outcome of one message to the Saris server: URL and request sent, the answer, the status
 * (1 sent, 99 failed) and, as result, the HTTP status the server answered with.
 */
public class SarisHTTPResult {

    private final SarisHTTP sarisHTTP;
    private String url = null;
    private String request = null;
    private String answer = null;
    private int status = 0;

    public SarisHTTPResult(SarisHTTP sarisHTTP) {
        this.sarisHTTP = sarisHTTP;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** the HTTP status of the answer, 0 if nothing was sent */
    public int getResult() {
        return sarisHTTP.getResponseCode();
    }
}
