/*
 * Drives the shopping product page and its reviews screen under Robolectric against the test
 * server, then checks what the page shows and what each tap starts or changes on the server. Most
 * tests begin with product(), which signs in, opens ActivitySingleProduct for one id and waits for
 * its requests. The server's data for ids 101, 102, 103, 201 and 202 therefore sets the expected
 * texts and counts. Server-side effects are read back with serverPage, and the screens a tap
 * starts are taken with nextStarted.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.androidapprecharge.shopping.ActivityCart;
import com.mobile.androidapprecharge.shopping.ActivityProductview;
import com.mobile.androidapprecharge.shopping.ActivitySingleProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTestBase {

    /**
     * Opens the product page the way a signed-in user reaches it. The Id extra picks the product,
     * and the Image extra is built from the server base URL, so id 101 gives base +
     * "img/p101a.png". It waits for the page's requests before returning, so callers can read the
     * loaded fields at once.
     */
    private ActivitySingleProduct product(String id) throws Exception {
        signIn("9876543210", "test123");
        Intent intent = new Intent(context(), ActivitySingleProduct.class).putExtra("Id", id).putExtra("Image", server.baseUrl() + "img/p" + id + "a.png");
        ActivitySingleProduct page = open(ActivitySingleProduct.class, intent);
        waitForRequests();
        return page;
    }

    @Test
    public void productPageShowsDetailsAndItsActionsWork() throws Exception {
        ActivitySingleProduct page = product("101");
        assertEquals("Cotton T-Shirt Blue", text(page, R.id.nameProduct));
        assertEquals("₹599", text(page, R.id.mrpProduct));
        assertEquals("25% off", text(page, R.id.discountProduct));
        assertEquals("Add To Cart", text(page, R.id.AddToCart));
        assertTrue(shows(page.findViewById(R.id.imgWishlist), R.drawable.ic_favorite));
        // The three lists fill from separate responses, so the test polls until every count
        // matches: for product 101 that is 2 related products, 2 colours and 4 sizes. The first
        // size row reads "S".
        waitFor(() -> rv(page, R.id.rvproduct).getChildCount() == 2 && rv(page, R.id.rvproduct2).getChildCount() == 2 && rv(page, R.id.rvproduct3).getChildCount() == 4);
        assertEquals("S", ((TextView) rv(page, R.id.rvproduct3).getChildAt(0).findViewById(R.id.ivCat)).getText().toString());
        assertEquals(4, rv(page, R.id.rvproduct_review).getAdapter().getItemCount());

        // The wishlist tap is answered asynchronously. The icon turns to the filled heart only
        // after the server replies, and the wishlist read back from the server must then list Id
        // 101.
        tap(page, R.id.imgWishlist);
        waitFor(() -> shows(page.findViewById(R.id.imgWishlist), R.drawable.ic_favorite_fill));
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(serverPage("getwishlistproduct.aspx", "").contains("<Id>101</Id>"));

        // Add To Cart first shows a delivery dialog, and only its OK button adds the product.
        // After that the button reads SHOP MORE and the server's product page reports Cart true.
        tap(page, R.id.AddToCart);
        assertEquals("Delivered Date--Within 5 days", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> text(page, R.id.AddToCart).equals("SHOP MORE"));
        assertTrue(serverPage("getsingleproduct.aspx", "&Id=101").contains("<Cart>true</Cart>"));

        tap(page, R.id.imgCart);
        assertEquals(ActivityCart.class.getName(), nextStarted(page).getComponent().getClassName());

        // Share wraps an ACTION_SEND inside a chooser, so the text is read from the chooser's
        // EXTRA_INTENT. The text ends with a link made from the server base URL with "/mobile4/"
        // removed, followed by the product id and the signed-in mobile number.
        tap(page, R.id.img_share);
        Intent share = nextStarted(page);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("*Product Name* : Cotton T-Shirt Blue \n*MRP* : ₹599"));
        String link = server.baseUrl().replace("/mobile4/", "") + "/product.aspx?id=101&Mobile=9876543210";
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("*Link* : " + link));
        Intent shared = new Intent(Intent.ACTION_VIEW, Uri.parse(link));  // the link, tapped, starts the app on the product
        // The manifest must send that link to ActivityStarting. If nothing matches,
        // resolveActivity returns null and this line fails.
        assertEquals(ActivityStarting.class.getName(), context().getPackageManager().resolveActivity(shared, 0).activityInfo.name);
        // Both stored values are set before the link is opened, so ActivityStarting goes on to the
        // product page with the link's id 101 as its Id extra.
        urlPrefs().edit().putString("Agree", "yes").commit();
        prefs().edit().putString("Remember", "On").commit();  // as a log-in with Remember ticked stores it
        Intent opened = nextStarted(open(ActivityStarting.class, shared));
        assertEquals(ActivitySingleProduct.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("Id"));

        // The floating button opens a WhatsApp send URL whose text is a fixed prefix followed by
        // the product name.
        page.findViewById(R.id.fabWhatsapp).performClick();
        Intent whatsApp = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919999900000&text=SubmitToOrder Cotton T-Shirt Blue", whatsApp.getDataString());

        // The second related product opens with Id 102. In the colour list the first entry starts
        // nothing, while the second opens a page that loads the red shirt.
        rv(page, R.id.rvproduct).getChildAt(1).performClick();
        assertEquals("102", nextStarted(page).getStringExtra("Id"));
        rv(page, R.id.rvproduct2).getChildAt(0).performClick();
        assertNull(shadowOf(page).peekNextStartedActivity());
        rv(page, R.id.rvproduct2).getChildAt(1).performClick();
        ActivitySingleProduct red = open(ActivitySingleProduct.class, nextStarted(page));
        waitFor(() -> text(red, R.id.nameProduct).equals("Cotton T-Shirt Red"));

        // Buy Now opens the cart for a result. A RESULT_OK coming back from the cart finishes the
        // product page and passes RESULT_OK on to its own caller.
        tap(page, R.id.BuyNow);
        Intent cart = nextStarted(page);
        assertEquals(ActivityCart.class.getName(), cart.getComponent().getClassName());
        shadowOf(page).receiveResult(cart, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void leavingTheProductPageStopsItsSliderTimer() throws Exception {
        signIn("9876543210", "test123");
        // The timer threads are counted before the page exists, so the later check only needs the
        // count to return to this figure, whatever other threads are running.
        long before = timerThreads().size();
        ActivityController<ActivitySingleProduct> controller = Robolectric.buildActivity(ActivitySingleProduct.class,
                new Intent(context(), ActivitySingleProduct.class).putExtra("Id", "101")).setup();
        waitForRequests();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.viewPager).getVisibility());
        // After the full pause, stop and destroy cycle, the count must drop back. It stays high if
        // the slider's timer outlives the page.
        controller.pause().stop().destroy();
        waitFor(() -> timerThreads().size() == before);
    }

    @Test
    public void wishedProductUnwishesAndProductInCartOnlyLeadsBackToShopping() throws Exception {
        // Product 201 is already wished and has no sizes. Unwishing it must flip the icon back and
        // remove it from the server's wishlist.
        ActivitySingleProduct wished = product("201");
        assertTrue(shows(wished.findViewById(R.id.imgWishlist), R.drawable.ic_favorite_fill));
        assertEquals(View.GONE, wished.findViewById(R.id.ll_size).getVisibility());
        tap(wished, R.id.imgWishlist);
        waitFor(() -> shows(wished.findViewById(R.id.imgWishlist), R.drawable.ic_favorite));
        assertEquals("Removed from favorite", ShadowToast.getTextOfLatestToast());
        assertFalse(serverPage("getwishlistproduct.aspx", "").contains("<Id>201</Id>"));

        // Product 103 is already in the cart, so its button reads SHOP MORE. A tap then finishes
        // the page, and no delivery dialog is left showing.
        ActivitySingleProduct inCart = open(ActivitySingleProduct.class, new Intent(context(), ActivitySingleProduct.class).putExtra("Id", "103"));
        waitFor(() -> text(inCart, R.id.AddToCart).equals("SHOP MORE"));
        tap(inCart, R.id.AddToCart);
        assertTrue(inCart.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void productWithoutDiscountReviewsColoursOrSizesHidesThoseSections() throws Exception {
        // Product 202 has no discount, reviews, colours or sizes. The review list gets no adapter
        // at all, and every other section, the see-more link included, is GONE.
        ActivitySingleProduct page = product("202");
        assertNull(rv(page, R.id.rvproduct_review).getAdapter());
        assertEquals(View.GONE, rv(page, R.id.rvproduct2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.discountProduct).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_size).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.see_more_view).getVisibility());
    }

    @Test
    public void seeAllReviewsOpensEveryReviewWithItsImagesAndRatingBars() throws Exception {
        ActivitySingleProduct page = product("101");
        assertEquals(View.VISIBLE, page.findViewById(R.id.see_more_view).getVisibility());
        tap(page, R.id.see_more_view);
        // See more hands the product id on to ActivityProductview.
        Intent all = nextStarted(page);
        assertEquals("101", all.getStringExtra("Id"));
        ActivityProductview reviews = open(ActivityProductview.class, all);
        // Waits for both grids and the rating text because they come from separate responses.
        // Product 101 has 5 reviews and 2 entries in the second grid. Five stars come to 40
        // percent and three stars to 0, each shown both as text and as the matching progress bar
        // value.
        waitFor(() -> rv(reviews, R.id.gridviewCat).getAdapter() != null && rv(reviews, R.id.gridviewCat2).getAdapter() != null && text(reviews, R.id.review_rating_5).length() > 0);
        assertEquals(5, rv(reviews, R.id.gridviewCat).getAdapter().getItemCount());
        assertEquals(2, rv(reviews, R.id.gridviewCat2).getAdapter().getItemCount());
        assertEquals("Anil", ((TextView) rv(reviews, R.id.gridviewCat).getChildAt(0).findViewById(R.id.tvCustName)).getText().toString());
        assertEquals("40 %", text(reviews, R.id.review_rating_5));
        assertEquals(40, ((ProgressBar) reviews.findViewById(R.id.review_5)).getProgress());
        assertEquals("0 %", text(reviews, R.id.review_rating_3));
        assertEquals(0, ((ProgressBar) reviews.findViewById(R.id.review_3)).getProgress());
    }

    @Test
    public void productWithoutReviewsShowsNoReviewsYet() throws Exception {
        signIn("9876543210", "test123");
        // Opened directly with id 202 rather than from a product page, so only this screen's own
        // requests run. With no reviews it shows the empty state and hides both grids.
        ActivityProductview reviews = open(ActivityProductview.class, new Intent(context(), ActivityProductview.class).putExtra("Id", "202"));
        waitForRequests();  // the reviews and their images each answer
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(View.GONE, rv(reviews, R.id.gridviewCat).getVisibility());
        assertEquals(View.GONE, rv(reviews, R.id.gridviewCat2).getVisibility());
    }
}
