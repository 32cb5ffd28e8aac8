package layers;

/**
 * One layer of a stack drawn in order: layers of lower params.order are drawn first.
 */
public class Layer {
    public final Params params;

    public Layer(Params params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "Layer{order=" + params.order + "}";
    }

    /**
     * Where the layer goes in the stack.
     */
    public static class Params {
        /**
         * Lower values are drawn first. The field is not final, so the order can change after the
         * layer is built.
         */
        public int order;

        public Params(int order) {
            this.order = order;
        }
    }
}
