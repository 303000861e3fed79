// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): builds https://host[:port]path; 443 is left out.
package url;

import errors.InvalidUrlException;

public class UrlBuilder {
    private String host;
    private String port;
    private String path;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String build() throws InvalidUrlException {
        if (host == null || host.isEmpty() || host.contains("/")) {
            throw new InvalidUrlException("invalid host: " + host);
        }
        String portPart = port == null || port.isEmpty() || port.equals("443") ? "" : ":" + port;
        String pathPart = path == null ? "" : (path.startsWith("/") ? path : "/" + path);
        return "https://" + host + portPart + pathPart;
    }
}
