/*
 * Implements SocketAdapter through two reflected methods. One sets application protocol names on a
 * socket's SSLParameters, and the other reads the protocol the socket selected. Reflection
 * failures are rethrown through ErrorUtil.wrap with a message.
 */
package net.ralmero;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import l7.ErrorUtil;

public final class PlatformSocketAdapter extends SocketAdapter {

    public final Method setProtocolsMethod;

    public final Method getSelectedProtocolMethod;

    public PlatformSocketAdapter(Method method, Method method2) {
        this.setProtocolsMethod = method;
        this.getSelectedProtocolMethod = method2;
    }

    @Override
    public final void setProtocols(SSLSocket sSLSocket, String str, List list) {
        try {
            // getSSLParameters returns a copy, so the changed copy must be set back on the socket
            // to take effect.
            SSLParameters sSLParameters = sSLSocket.getSSLParameters();
            ArrayList names = SocketAdapter.protocolNames(list);
            // The String array is wrapped in Object[] so that invoke passes it as one argument
            // instead of spreading it as varargs.
            this.setProtocolsMethod.invoke(sSLParameters, new Object[]{(String[]) names.toArray(new String[names.size()])});
            sSLSocket.setSSLParameters(sSLParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorUtil.wrap(e, "unable to set ssl parameters");
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        try {
            String str = (String) this.getSelectedProtocolMethod.invoke(sSLSocket, null);
            // Null and "" both map to null, so callers see a single "no protocol" result.
            if (str == null || str.equals("")) {
                return null;
            }
            return str;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorUtil.wrap(e, "unable to get selected protocols");
        }
    }
}
