package superb;

/**
 * One round over a shared cipher state.
 */
interface BlockTransform {
    void process(byte[] input, byte[] output);
}
