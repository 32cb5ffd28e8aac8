/*
 * Abstract callback that receives one value together with a collector argument.
 */
package collection.wrappers;

public abstract class ValueConsumer {
    public abstract void accept(Object val, k6.i_2 collector);
}
