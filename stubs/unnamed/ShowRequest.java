package unnamed;

/**
 * Stand-in for the Fyber SDK's request to show the ad that an earlier request loaded.
 */
public final class ShowRequest {

	private final MediationAdRequest adRequest;

	public ShowRequest(MediationAdRequest adRequest) {
		this.adRequest = adRequest;
	}

	public MediationAdRequest getAdRequest() {
		return adRequest;
	}
}
