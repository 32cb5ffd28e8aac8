/*
 * InvocationHandler for a dynamic proxy that answers protocol-negotiation callbacks by method name
 * and signature. It reports support and records an "unsupported" call. It also returns its
 * protocol list, picks a protocol from a peer's list, and stores a protocol reported as selected.
 * selectedProtocol and unsupported hold the outcome, and calls that match no case go to the same
 * method on this handler.
 */
package net.ralmero;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import l7.ErrorUtil;

public final class ProtocolSelectionHandler implements InvocationHandler {

    public final ArrayList protocols;

    public String selectedProtocol;

    public boolean unsupported;

    public ProtocolSelectionHandler(ArrayList arrayList) {
        this.protocols = arrayList;
    }

    @Override
    public Object invoke(Object obj, Method method, Object[] objArr) throws IllegalAccessException, InvocationTargetException {
        String name = method.getName();
        Class<?> returnType = method.getReturnType();
        if (objArr == null) {
            // A no-argument call arrives with null args; the empty array lets the length checks
            // below work.
            objArr = ErrorUtil.emptyArgs;
        }
        // Logic for "supports"
        if (name.equals("supports") && Boolean.TYPE == returnType) {
            return Boolean.TRUE;
        }
        // Logic for "unsupported"
        if (name.equals("unsupported") && Void.TYPE == returnType) {
            this.unsupported = true;
            return null;
        }

        // Logic for "protocols"
        if (name.equals("protocols") && objArr.length == 0) {
            return this.protocols;
        }

        // Logic for "selectProtocol" or "select"
        if ((name.equals("selectProtocol") || name.equals("select")) && String.class == returnType && objArr.length == 1 && (objArr[0] instanceof List)) {
            List list = (List) objArr[0];
            int size = list.size();
            // The first peer entry that also appears in protocols wins. With peer [h2, http/1.1]
            // and protocols [http/1.1], the result is http/1.1. With no match, the handler's own
            // first protocol is used, and an empty protocols list makes get(0) throw
            // IndexOutOfBoundsException.
            for (int i = 0; i < size; i++) {
                if (this.protocols.contains(list.get(i))) {
                    this.selectedProtocol = (String) list.get(i);
                    return this.selectedProtocol;
                }
            }
            this.selectedProtocol = (String) this.protocols.get(0);
            return this.selectedProtocol;
        }

        // Logic for "protocolSelected" or "selected"
        if ((name.equals("protocolSelected") || name.equals("selected")) && objArr.length == 1) {
            this.selectedProtocol = (String) objArr[0];
            return null;
        }

        // Other calls, such as Object's toString, equals and hashCode, run on the handler itself.
        return method.invoke(this, objArr);
    }
}
