/*
 * Network address of a peer device, used as a key where one entry per host is wanted.
 */
package com.dortevel.menu.offline.message;

public class Endpoint {

    public String host;
    public int port;

    public Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Endpoint)) {
            return false;
        }
        Endpoint lhs = (Endpoint) o;
        // Only host is compared, so two endpoints with the same host and different ports count as
        // equal, which matches hashCode ignoring port as well.
        return this.host.equals(lhs.host);
    }

    @Override
    public int hashCode() {
        return (host == null) ? 0 : host.hashCode();
    }
}
