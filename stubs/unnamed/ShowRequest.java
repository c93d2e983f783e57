package unnamed;

/**
 * Stand-in for the Fyber SDK's request to show the ad that an earlier request loaded.
 */
public final class ShowRequest {

	private final AdRequest3 adRequest;

	public ShowRequest(AdRequest3 adRequest) {
		this.adRequest = adRequest;
	}

	public AdRequest3 getAdRequest() {
		return adRequest;
	}
}
