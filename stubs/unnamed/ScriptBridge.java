package unnamed;

/** Stands in for the ad SDK's script engine whose emits are built by ScriptBridges. */
interface ScriptBridge extends JsEngine {
}
