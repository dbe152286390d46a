// Stand-in for the in-app billing library (stubs/). No store can be reached here: nothing is owned and
// every payment request ends not completed. Only a test's own call to MarkOwned makes a product owned.
package anywheresoftware.b4a.inappbilling3;

import java.util.LinkedHashSet;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class BillingManager3 {
	private final LinkedHashSet<String> owned = new LinkedHashSet<String>();
	private String eventName;

	public static class Prchase {
		private final String productId;
		private final int purchaseState;

		Prchase(String productId, int purchaseState) {
			this.productId = productId;
			this.purchaseState = purchaseState;
		}

		public String getProductId() {
			return productId;
		}

		/** 0 purchased, 1 cancelled */
		public int getPurchaseState() {
			return purchaseState;
		}
	}

	public void Initialize(BA ba, String eventName, String licenseKey) {
		this.eventName = eventName.toLowerCase(BA.cul);
		ba.raiseEventFromDifferentThread(this, null, 0, this.eventName + "_billingsupported", false, new Object[] {true, ""});
	}

	public void setDebugLogging(boolean debug) {
	}

	public boolean getSubscriptionsSupported() {
		return false;
	}

	/** for tests only: the product counts as bought */
	public void MarkOwned(String productId) {
		owned.add(productId);
	}

	public void GetOwnedProducts(BA ba) {
		Map products = new Map();
		products.Initialize();
		for (String id : owned)
			products.Put(id, new Prchase(id, 0));
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_ownedproducts", false, new Object[] {true, products});
	}

	public void RequestPayment(BA ba, String productId, String productType, String developerPayload) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_purchasecompleted", false, new Object[] {false, new Prchase(productId, 1)});
	}
}
