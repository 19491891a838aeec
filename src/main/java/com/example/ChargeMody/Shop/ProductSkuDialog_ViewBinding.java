/*
 * Binds the SKU popup's view fields by looking up each id in a source view and casting it to the
 * field's type, then clears them again on unbind. The two-argument constructor does every lookup,
 * and the one-argument form passes the popup in as its own source. The binding keeps the popup
 * reference until unbind, which nulls every bound field and may succeed only once.
 */
package com.example.ChargeMody.Shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.ChargeMody.R;
import com.example.ChargeMody.view.SkuSelectScrollView;

/**
 * 商品SKU信息弹窗 ViewBinding
 * 职责：绑定 ProductSkuNewDialog 的所有视图引用。
 */
public class ProductSkuDialog_ViewBinding implements Unbinder {
  /**
   * Popup whose fields get filled. It is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private ProductSkuNewDialog target;

  public ProductSkuDialog_ViewBinding(ProductSkuNewDialog target) {
    // Looks views up in the popup itself, so its layout must already be inflated when this runs.
    this(target, target);
  }

  /**
   * Each lookup throws if the id is missing from source or the view has another class. The quoted
   * field name only shows up in that error. Fields are assigned top to bottom, so a failure leaves
   * earlier fields set and later ones untouched.
   */
  public ProductSkuDialog_ViewBinding(ProductSkuNewDialog target, View source) {
    this.target = target;

    target.ibSkuClose = Utils.findRequiredViewAsType(source, R.id.ib_sku_close, "field 'ibSkuClose'", ImageButton.class);
    target.tvSkuInfo = Utils.findRequiredViewAsType(source, R.id.tv_sku_info, "field 'tvSkuInfo'", TextView.class);
    target.tvSkuSellingPrice = Utils.findRequiredViewAsType(source, R.id.tv_sku_selling_price, "field 'tvSkuSellingPrice'", TextView.class);
    // The layout must declare this id as SkuSelectScrollView (or a subclass), not a plain scroll
    // view.
    target.scrollSkuList = Utils.findRequiredViewAsType(source, R.id.scroll_sku_list, "field 'scrollSkuList'", SkuSelectScrollView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    target.ivSkuLogo = Utils.findRequiredViewAsType(source, R.id.iv_sku_logo, "field 'ivSkuLogo'", ImageView.class);
    target.tvSkuQuantityLabel = Utils.findRequiredViewAsType(source, R.id.tv_sku_quantity_label, "field 'tvSkuQuantityLabel'", TextView.class);
    target.tvSkuQuantity = Utils.findRequiredViewAsType(source, R.id.tv_sku_quantity, "field 'tvSkuQuantity'", TextView.class);
    target.btnSkuQuantityMinus = Utils.findRequiredViewAsType(source, R.id.btn_sku_quantity_minus, "field 'btnSkuQuantityMinus'", TextView.class);
    target.etSkuQuantityInput = Utils.findRequiredViewAsType(source, R.id.et_sku_quantity_input, "field 'etSkuQuantityInput'", EditText.class);
    target.btnSkuQuantityPlus = Utils.findRequiredViewAsType(source, R.id.btn_sku_quantity_plus, "field 'btnSkuQuantityPlus'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductSkuNewDialog target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the guard above.
    this.target = null;

    target.ibSkuClose = null;
    target.tvSkuInfo = null;
    target.tvSkuSellingPrice = null;
    target.scrollSkuList = null;
    target.btnSubmit = null;
    target.ivSkuLogo = null;
    target.tvSkuQuantityLabel = null;
    target.tvSkuQuantity = null;
    target.btnSkuQuantityMinus = null;
    target.etSkuQuantityInput = null;
    target.btnSkuQuantityPlus = null;
  }
}
