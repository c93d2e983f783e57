package unnamed;

/**
 * Stand-in for the Fyber SDK's mediation ad request: which adapter is asked for the ad.
 */
public final class AdRequest3 implements AdMetadata {

	private final String adapterName;

	public AdRequest3(String adapterName) {
		this.adapterName = adapterName;
	}

	public String getAdapterName() {
		return adapterName;
	}
}
