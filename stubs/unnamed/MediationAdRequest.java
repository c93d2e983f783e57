package unnamed;

/**
 * Stand-in for the Fyber SDK's mediation ad request: which adapter is asked for the ad.
 */
public final class MediationAdRequest implements AdMetadata {

	private final String adapterName;

	public MediationAdRequest(String adapterName) {
		this.adapterName = adapterName;
	}

	public String getAdapterName() {
		return adapterName;
	}
}
