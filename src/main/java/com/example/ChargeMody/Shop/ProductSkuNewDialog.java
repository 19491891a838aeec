/*
 * Bottom popup where the user picks one product SKU and a quantity, then confirms. The caller
 * calls setData before the popup is created, because onCreate builds the SKU list from the
 * product. The caller also registers a Callback. setBuyNum and setFlag may come earlier, since
 * refresh does nothing until the views exist. Selection changes flow from the scroll list into
 * selectedSku and refresh, and then out through the Callback. Submit accepts a quantity only
 * between 1 and the selected SKU's stock.
 */
package com.example.ChargeMody.Shop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.ChargeMody.R;
import com.example.ChargeMody.view.SkuSelectScrollView;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * @des 商品规格弹窗：选规格和数量（不超过库存）；flag 0 为选择，1 为选定后立即购买
 */
public class ProductSkuNewDialog extends BottomPopupView {
    /**
     * The callback is invoked without a null check, so setListener must run before the user
     * touches the list or the submit button.
     */
    public interface Callback {
        void onAdded(Sku sku, int num);

        void onSelect(String name);

        void reUnSelect();
    }

    ImageButton ibSkuClose;
    TextView tvSkuInfo;
    TextView tvSkuSellingPrice;
    SkuSelectScrollView scrollSkuList;
    TextView btnSubmit;
    ImageView ivSkuLogo;
    TextView tvSkuQuantityLabel;
    TextView tvSkuQuantity;
    TextView btnSkuQuantityMinus;
    EditText etSkuQuantityInput;
    TextView btnSkuQuantityPlus;

    private ProductModel product;
    /**
     * Null means no SKU is chosen; submit is refused and the product price is shown.
     */
    private Sku selectedSku;
    /**
     * Text restored into the quantity box on every refresh, so choosing another SKU resets the
     * quantity to this value.
     */
    private String buyNum = "1";
    private int flag;
    private Callback callback;

    public ProductSkuNewDialog(Context context) {
        super(context);
    }

    /**
     * Scans the whole list, so if several SKUs have idDefault 1 the last one wins. If none has it,
     * the earlier selection is kept.
     */
    public void setData(ProductModel product) {
        this.product = product;
        for (Sku sku : product.getSkuList()) {
            if (sku.getIdDefault() == 1) {
                selectedSku = sku;
            }
        }
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
        refresh();
    }

    public void setFlag(int flag) {
        this.flag = flag;
        refresh();
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_product_sku;
    }

    @Override
    protected void onCreate() {
        // Fills the view fields, so it must come before any listener is attached.
        new ProductSkuDialog_ViewBinding(this, this);
        ibSkuClose.setOnClickListener(v -> dismiss());
        scrollSkuList.setListener(new SkuSelectScrollView.OnSkuListener() {
            @Override
            public void onSelect(Sku sku) {
                selectedSku = sku;
                refresh();
                callback.onSelect(sku.getModelTile());
            }

            @Override
            public void onUnselect() {
                selectedSku = null;
                refresh();
                callback.reUnSelect();
            }
        });
        scrollSkuList.setSkuList(product.getSkuList(), selectedSku);
        btnSkuQuantityMinus.setOnClickListener(v -> changeNum(-1));
        btnSkuQuantityPlus.setOnClickListener(v -> changeNum(1));
        // For example, with stock 3 an input of 0 or 4 shows the shortage toast, while 3 calls
        // onAdded and closes the popup.
        btnSubmit.setOnClickListener(v -> {
            if (selectedSku == null) {
                Toast.makeText(getContext(), "请选择规格", Toast.LENGTH_SHORT).show();
                return;
            }
            int num = getNum();
            if (num < 1 || num > selectedSku.getStockQuantity()) {
                Toast.makeText(getContext(), "库存不足", Toast.LENGTH_SHORT).show();
                return;
            }
            callback.onAdded(selectedSku, num);
            dismiss();
        });
        refresh();
    }

    private int getNum() {
        String text = etSkuQuantityInput.getText().toString();
        // An empty box counts as 0, which submit rejects and the plus button turns into 1.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    // 数量在 1 到库存之间；超出库存时（换了库存更少的规格）仍可减少
    private void changeNum(int delta) {
        // With stock 5, after switching from a larger SKU while the box holds 7: minus gives 6 and
        // is applied, plus gives 8 and is ignored. From 1, minus gives 0 and is ignored.
        int num = getNum() + delta;
        if (selectedSku != null && num >= 1 && (delta < 0 || num <= selectedSku.getStockQuantity())) {
            etSkuQuantityInput.setText(String.valueOf(num));
        }
    }

    private void refresh() {
        // The views are null before onCreate binds them, so early setter calls only store their
        // values.
        if (btnSubmit == null) {
            return;
        }
        btnSubmit.setText(flag == 1 ? "立即购买" : "确定");
        etSkuQuantityInput.setText(buyNum);
        if (selectedSku == null) {
            tvSkuInfo.setText("请选择规格");
            tvSkuSellingPrice.setText("¥" + product.getPrice());
            tvSkuQuantity.setText("");
            return;
        }
        tvSkuInfo.setText("已选：" + selectedSku.getModelTile());
        tvSkuSellingPrice.setText("¥" + selectedSku.getPrice());
        tvSkuQuantity.setText("库存" + selectedSku.getStockQuantity() + "件");
        // The image loads only while a SKU is selected; after deselection the last image stays.
        Glide.with(getContext()).load(selectedSku.getUrl()).into(ivSkuLogo);
    }
}
