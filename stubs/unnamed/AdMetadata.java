package unnamed;

/**
 * Stand-in for the Fyber SDK's request description that every ad load event carries.
 */
public interface AdMetadata {
}
