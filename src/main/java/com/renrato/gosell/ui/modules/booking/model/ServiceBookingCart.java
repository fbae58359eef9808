/*
 * Tracks a service-booking cart: the cart lines, which line ids the user has selected, lines
 * flagged as errors, and the coupon, wholesale campaigns and loyalty points applied to it. Price
 * methods walk only the selected lines and turn points into money through the exchange amount of
 * the loyalty setting held by the application singleton. Coupons and wholesale campaigns are
 * attached to matching lines by applyCoupons and applyWholesales, and clearCoupon and
 * clearWholesaleItem detach them again. The same lists and maps are handed out by the getters and
 * changed in place, so callers and the cart share state.
 */
package com.renrato.gosell.ui.modules.booking.model;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleCampaignItem;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceBookingCart {
    /**
     * Created once and never reassigned; setServiceCartItems refills this same list, so a
     * reference from getServiceCartItems keeps seeing the current lines.
     */
    private List<ShoppingCartItem> serviceCartItems;
    /**
     * Used as a set of selected cart-line ids: every key is stored with itself as the value.
     */
    private Map<Long, Long> selectedServiceCartItems;
    /**
     * Null after clearWholesaleItem, which is why every reader checks for null before looping.
     */
    private List<WholesaleCampaignItem> serviceWholesaleCampaignItems;
    /**
     * Line ids flagged as errors, stored the same way as the selection map; only selectAllServices
     * consults it.
     */
    private Map<Long, Long> errorServiceCartItems;

    private CheckCouponResponseModel coupon;
    private String couponCode;
    /**
     * A point count, not money; getUsePointAmount multiplies it by the exchange amount, and
     * getTotalPrice may lower it.
     */
    private double usePoint = 0;
    private long availablePoints = 0;
    private MyShoppingCartModel myShoppingCart;

    public ServiceBookingCart() {
        serviceCartItems = new ArrayList<>();
        selectedServiceCartItems = new HashMap<>();
        serviceWholesaleCampaignItems = new ArrayList<>();
        errorServiceCartItems = new HashMap<>();
    }

    /**
     * Adds price times quantity minus the line coupon for each selected line, floors each line at
     * 0, then subtracts every wholesale campaign discount in the list, then the points amount. For
     * example, one line at 50,000 x 2 with a 10,000 coupon gives 90,000; a 5,000 campaign leaves
     * 85,000; 10 points at 1,000 each give 75,000. This method can also overwrite usePoint, so
     * calling it has a side effect.
     */
    public double getTotalPrice() {
        double price = 0;
        double totalPrice = 0;
        for (ShoppingCartItem serviceCartItem : this.serviceCartItems) {
            if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                price = serviceCartItem.getPrice() * serviceCartItem.getQuantity();
                if (serviceCartItem.getCoupon() != null) {
                    price -= serviceCartItem.getCoupon().getPromoAmount();
                }
                if (price < 0) {
                    price = 0;
                }
                totalPrice += price;
            }
        }
        if (serviceWholesaleCampaignItems != null && serviceWholesaleCampaignItems.size() > 0) {
            for (WholesaleCampaignItem wholesaleCampaignItem : serviceWholesaleCampaignItems) {
                totalPrice -= wholesaleCampaignItem.getDiscountAmount();
            }
        }
        double usePointAmount = getUsePointAmount();
        // Cap the used points so that they do not exceed the total price
        if (usePointAmount > totalPrice) {
            double exchangeRate = 0;
            if (GoSellApplication.getInstance().getLoyaltySetting() != null)
                exchangeRate = GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount;
            // Truncate to whole points so the points amount never exceeds the total. For example,
            // with a total of 95,000, an exchange amount of 1,000 and 120 points chosen, usePoint
            // becomes 95 and the result is 0. A total below zero gives no points.
            usePoint = Math.max(0, (int) (totalPrice / exchangeRate));
            // Recomputes the money value from the truncated point count so the subtraction below
            // uses whole points only.
            usePointAmount = exchangeRate * usePoint;
        }
        double newTotalPrice = totalPrice - usePointAmount;
        // Floors at 0, which covers campaign discounts larger than the sum of the line totals.
        if (newTotalPrice < 0) {
            newTotalPrice = 0;
        }
        return newTotalPrice;
    }

    /**
     * Gross amount of the selected lines: no coupon, wholesale or point deduction.
     */
    public double getTotalPriceExcludeDiscountAndUsePoint() {
        double totalPrice = 0;
        for (ShoppingCartItem serviceCartItem : this.serviceCartItems) {
            if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                totalPrice += serviceCartItem.getPrice() * serviceCartItem.getQuantity();
            }
        }
        return totalPrice;
    }

    /**
     * Unlike getTotalPrice, each line subtracts its own wholesale discount if it has one and
     * otherwise its coupon, never both, and campaigns not attached to a line are ignored.
     * getMaxUsePoints bases its limit on this figure.
     */
    public double getTotalPriceExcludeUsePoint() {
        double price;
        double totalPrice = 0;
        for (ShoppingCartItem serviceCartItem : this.serviceCartItems) {
            if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                price = serviceCartItem.getPrice() * serviceCartItem.getQuantity();
                if (serviceCartItem.getWholesaleItem() != null) {
                    price -= serviceCartItem.getWholesaleItem().getDiscountAmount();
                } else if (serviceCartItem.getCoupon() != null) {
                    price -= serviceCartItem.getCoupon().getPromoAmount();
                }
                if (price < 0) {
                    price = 0;
                }
                totalPrice += price;
            }
        }
        if (totalPrice < 0) {
            totalPrice = 0;
        }
        return totalPrice;
    }

    /**
     * Returns 0 when nothing is selected, even if campaigns exist; otherwise it adds coupons of
     * selected lines plus every campaign in the list, whichever lines they match.
     */
    public double getTotalDiscount() {
        double totalDiscount = 0;
        if (selectedServiceCartItems.size() > 0) {
            for (ShoppingCartItem serviceCartItem : serviceCartItems) {
                if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                    if (serviceCartItem.getCoupon() != null) {
                        totalDiscount += serviceCartItem.getCoupon().getPromoAmount();
                    }
                }
            }
            if (serviceWholesaleCampaignItems != null && serviceWholesaleCampaignItems.size() > 0) {
                for (WholesaleCampaignItem wholesaleCampaignItem : serviceWholesaleCampaignItems) {
                    totalDiscount += wholesaleCampaignItem.getDiscountAmount();
                }
            }
        }
        return totalDiscount;
    }

    /**
     * Gives 0 when no loyalty setting exists, because the multiplier then stays 0.
     */
    public double getUsePointAmount() {
        double amount = 0;
        if (usePoint > 0) {
            if (GoSellApplication.getInstance().getLoyaltySetting() != null)
                amount = GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount;
            amount = usePoint * amount;
        }
        return amount;
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so later changes to the
     * argument do not reach the cart.
     */
    public void setServiceCartItems(List<ShoppingCartItem> serviceCartItems) {
        if (this.serviceCartItems.size() > 0) {
            this.serviceCartItems.clear();
        }
        this.serviceCartItems.addAll(serviceCartItems);
    }

    /**
     * Returns selected ids in cart order; a selected id with no line in the cart is left out.
     */
    public List<Long> getCheckingCouponServiceCartItems() {
        List<Long> checkingServiceCartItems = new ArrayList<>();
        for (ShoppingCartItem serviceCartItem : this.serviceCartItems) {
            if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                checkingServiceCartItems.add(serviceCartItem.getId());
            }
        }
        return checkingServiceCartItems;
    }

    public void setMyServiceShoppingCart(MyShoppingCartModel myShoppingCart) {
        this.myShoppingCart = myShoppingCart;
    }

    /**
     * Builds one booking request per selected line; quantity is narrowed from Long to int by
     * intValue.
     */
    public List<ServiceBookingRequestModel> getBookingCartItems() {
        List<ServiceBookingRequestModel> bookingCartItems = new ArrayList<>();
        for (ShoppingCartItem serviceCartItem : this.serviceCartItems) {
            if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                ServiceBookingRequestModel requestModel = new ServiceBookingRequestModel();
                requestModel.setItemId(serviceCartItem.getItemId());
                requestModel.setModelId(serviceCartItem.getModelId());
                requestModel.setDate(serviceCartItem.getDate());
                requestModel.setQuantity(serviceCartItem.getQuantity().intValue());
                requestModel.setPrice(serviceCartItem.getPrice());
                bookingCartItems.add(requestModel);
            }
        }
        return bookingCartItems;
    }

    /**
     * Selecting an id twice has no effect, since the map holds each key once.
     */
    public void selectedService(long serviceCartId) {
        if (!selectedServiceCartItems.containsKey(serviceCartId)) {
            selectedServiceCartItems.put(serviceCartId, serviceCartId);
        }
    }

    /**
     * Selects only the first line matching both service and variation; if none matches, the
     * selection is unchanged.
     */
    public void selectedService(long serviceId, long variationId) {
        for (ShoppingCartItem serviceCartItem : serviceCartItems) {
            if (serviceCartItem.getItemId() == serviceId && serviceCartItem.getModelId() == variationId) {
                selectedService(serviceCartItem.getId());
                break;
            }
        }
    }


    /**
     * Compares counts only, so with error lines left out by selectAllServices this can return
     * false after selecting "all".
     */
    public boolean areAllServicesSelected() {
        return selectedServiceCartItems.size() == serviceCartItems.size();
    }

    /**
     * Skips lines flagged in the error map, so they can only be selected one by one.
     */
    public void selectAllServices() {
        for (ShoppingCartItem serviceCartItem : serviceCartItems) {
            if (!selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                if (!errorServiceCartItems.containsKey(serviceCartItem.getId())) {
                    selectedServiceCartItems.put(serviceCartItem.getId(), serviceCartItem.getId());
                }
            }
        }
    }

    public void unselectAllServices() {
        selectedServiceCartItems.clear();
    }

    public void unselectedService(long serviceCartId) {
        selectedServiceCartItems.remove(serviceCartId);
    }

    /**
     * Returns the live map; changes made through it alter the cart's selection.
     */
    public Map<Long, Long> getSelectedServiceCartItems() {
        return this.selectedServiceCartItems;
    }

    /**
     * Replaces the line with the same id at the same index, keeping cart order; with no matching
     * id the cart is unchanged.
     */
    public void updateServiceCartItem(ShoppingCartItem newShoppingCartItem) {
        for (int i = 0; i < serviceCartItems.size(); i++) {
            if (serviceCartItems.get(i).getId().longValue() == newShoppingCartItem.getId().longValue()) {
                serviceCartItems.remove(i);
                serviceCartItems.add(i, newShoppingCartItem);
                break;
            }
        }
    }


    /**
     * Attaches each coupon item to every line with the same item, model and date, compared
     * ignoring case; a line with an empty date never matches. Lines that match nothing keep any
     * coupon they had before, so call clearCoupon first to reset them.
     */
    public void applyCoupons(CheckCouponResponseModel coupon) {
        this.coupon = coupon;
        for (DiscountItem couponItem : coupon.getCouponItems()) {
            for (ShoppingCartItem serviceCartItem : serviceCartItems) {
                if (couponItem.getItemId().longValue() == serviceCartItem.getItemId().longValue()
                        && couponItem.getModelId().longValue() == serviceCartItem.getModelId().longValue()
                        && !StringUtils.isEmpty(serviceCartItem.getDate()) && serviceCartItem.getDate().equalsIgnoreCase(couponItem.getDate())) {
                    couponItem.setCouponCode(coupon.getCouponCode());
                    serviceCartItem.setCoupon(couponItem);
                }
            }
        }

    }

    public void clearCoupon() {
        coupon = null;
        for (ShoppingCartItem serviceCartItem : serviceCartItems) {
            serviceCartItem.setCoupon(null);
        }
    }

    /**
     * Drops the campaign list and detaches each line's wholesale item, so both price paths stop
     * subtracting wholesale discounts.
     */
    public void clearWholesaleItem() {
        serviceWholesaleCampaignItems = null;
        for (ShoppingCartItem serviceCartItem : serviceCartItems) {
            serviceCartItem.setWholesaleItem(null);
        }
    }

    /**
     * Keeps the list itself, not a copy. Dates are compared case-sensitively here, unlike in
     * applyCoupons.
     */
    public void applyWholesales(List<WholesaleCampaignItem> wholesaleCampaignItemList) {
        this.serviceWholesaleCampaignItems = wholesaleCampaignItemList;
        for (WholesaleCampaignItem wholesaleCampaignItem : wholesaleCampaignItemList) {
            for (ShoppingCartItem serviceCartItem : serviceCartItems) {
                if (wholesaleCampaignItem.getItemId() == serviceCartItem.getItemId()
                        && wholesaleCampaignItem.getVariationId() == serviceCartItem.getModelId()
                        && !StringUtils.isEmpty(serviceCartItem.getDate()) && serviceCartItem.getDate().equals(wholesaleCampaignItem.getDate())) {
                    serviceCartItem.setWholesaleItem(wholesaleCampaignItem);
                }
            }
        }
    }

    /**
     * Builds the item, model, quantity and date of each selected line for a wholesale check.
     */
    public List<EditShoppingCartItemModel> getCheckWholesaleServiceItems() {
        List<EditShoppingCartItemModel> checkItemList = new ArrayList<>();
        for (ShoppingCartItem serviceCartItem : serviceCartItems) {
            if (selectedServiceCartItems.containsKey(serviceCartItem.getId())) {
                EditShoppingCartItemModel itemModel = new EditShoppingCartItemModel();
                itemModel.setItemId(serviceCartItem.getItemId());
                itemModel.setQuantity(serviceCartItem.getQuantity());
                itemModel.setModelId(serviceCartItem.getModelId());
                itemModel.setDate(serviceCartItem.getDate());
                checkItemList.add(itemModel);
            }
        }
        return checkItemList;
    }

    /**
     * Divides getTotalPriceExcludeUsePoint by the exchange amount, truncates, and caps the result
     * at availablePoints. For example, 85,500 at 1,000 per point gives 85; with 60 points
     * available it returns 60. With no setting or a non-positive exchange amount it returns 0.
     */
    public long getMaxUsePoints() {
        double totalPriceExcludeUsePoint = getTotalPriceExcludeUsePoint();
        long maxUsePoints = 0;
        if (GoSellApplication.getInstance().getLoyaltySetting() != null && GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount > 0) {
            maxUsePoints = (long) (totalPriceExcludeUsePoint / GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount);
        }
        if (maxUsePoints > availablePoints) {
            maxUsePoints = availablePoints;
        }
        return maxUsePoints;
    }

    public List<ShoppingCartItem> getServiceCartItems() {
        return serviceCartItems;
    }

    /**
     * Flags the line id as an error; adding it again has no effect.
     */
    public void addErrorServiceCartItem(ShoppingCartItem shoppingCartItem) {
        if (!errorServiceCartItems.containsKey(shoppingCartItem.getId())) {
            errorServiceCartItems.put(shoppingCartItem.getId(), shoppingCartItem.getId());
        }
    }

    /**
     * Removes the error flag only; the line's selection is not changed.
     */
    public void removeErrorServiceCartItem(ShoppingCartItem shoppingCartItem) {
        if (errorServiceCartItems.containsKey(shoppingCartItem.getId())) {
            errorServiceCartItems.remove(shoppingCartItem.getId());
        }
    }

    public void clearAllErrorServiceCartItem() {
        errorServiceCartItems.clear();
    }

    public CheckCouponResponseModel getCoupon() {
        return coupon;
    }

    public double getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(double usePoint) {
        this.usePoint = usePoint;
    }

    public long getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(long availablePoints) {
        this.availablePoints = availablePoints;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
