/*
 * Adapts a reflected method to WallpaperUtils.fetchItems. The certificate chain list becomes an
 * X509Certificate array, which is passed to the method on target together with "RSA" and the host
 * string, and the method's List result is returned. An exception thrown by the target surfaces as
 * SSLPeerUnverifiedException.
 */
package net.ralmero;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import theme.util.WallpaperUtils;

public final class CertificateCleanerAdapter extends WallpaperUtils {
    public final Object target;

    public final Method method;

    public CertificateCleanerAdapter(Method method, Object target) {
        this.target = target;
        this.method = method;
    }

    @Override
    public final List fetchItems(String str, List chain) {
        Throwable sSLPeerUnverifiedException;
        try {
            X509Certificate[] x509CertificateArr = (X509Certificate[]) chain.toArray(new X509Certificate[chain.size()]);
            // The argument order is the chain array, then the fixed "RSA", then str.
            return (List) this.method.invoke(this.target, x509CertificateArr, "RSA", str);
        } catch (InvocationTargetException e) {
            // The target's exception is kept as the cause. sneakyThrow lets this checked exception
            // leave a method that does not declare it.
            sSLPeerUnverifiedException = new SSLPeerUnverifiedException(e.getMessage());
            sSLPeerUnverifiedException.initCause(e);
            throw sneakyThrow(sSLPeerUnverifiedException);
        } catch (IllegalAccessException e2) {
            throw new AssertionError(e2);
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Any two adapters compare equal whatever their method or target, and hashCode returns the
        // constant 0 to stay consistent with that.
        return o instanceof CertificateCleanerAdapter;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
