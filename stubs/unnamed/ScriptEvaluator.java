package unnamed;

/** Stands in for the ad SDK's script engine side that runs script text. */
public interface ScriptEvaluator {
    void executeScript(String script);
}
