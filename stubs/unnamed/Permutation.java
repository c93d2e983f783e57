package unnamed;

/**
 * Stands in for the ad SDK's step of its bitsliced permutation over a BitsliceState.
 */
interface Permutation {
    void permute(byte[] input, byte[] output);
}
