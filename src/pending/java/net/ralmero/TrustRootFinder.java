/*
 * Finds the trusted root for a certificate by calling a reflected method on an X509TrustManager
 * that returns a TrustAnchor, and returns that anchor's certificate. equals and hashCode go by the
 * trust manager and the method, so finders built from the same pair compare equal.
 */
package net.ralmero;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import l7.ErrorUtil;
import u7.TrustAnchorFinder;

public final class TrustRootFinder implements TrustAnchorFinder {

    public final X509TrustManager trustManager;

    public final Method method;

    public TrustRootFinder(X509TrustManager x509TrustManager, Method method) {
        this.method = method;
        this.trustManager = x509TrustManager;
    }

    @Override
    public final X509Certificate findTrustAnchor(X509Certificate x509Certificate) {
        try {
            TrustAnchor trustAnchor = (TrustAnchor) this.method.invoke(this.trustManager, x509Certificate);
            if (trustAnchor != null) {
                return trustAnchor.getTrustedCert();
            }
            // No anchor means the certificate has no known trusted root, and null is returned.
            return null;
        } catch (IllegalAccessException e) {
            throw ErrorUtil.wrap(e, "unable to get issues and signature");
        } catch (InvocationTargetException e2) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrustRootFinder)) {
            return false;
        }
        TrustRootFinder trustRootFinder = (TrustRootFinder) obj;
        return this.trustManager.equals(trustRootFinder.trustManager) && this.method.equals(trustRootFinder.method);
    }

    @Override
    public final int hashCode() {
        // Combines both fields that equals compares, so equal finders get equal hash codes.
        return this.method.hashCode() * 31 + this.trustManager.hashCode();
    }
}
