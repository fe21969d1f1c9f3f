/*
 * Backs a shopping-cart list in which each row shows one cart line with a select box, picture,
 * name, price and a quantity editor. Three outside views mirror the selection: a select-all box, a
 * selected-count label and a total-price label. All selection and quantity state lives in each
 * bean's isSelect and Count fields. Every change to them is followed by rewriting the two labels
 * from getAllCount and getAllPrice and by calling notifyDataSetChanged so the rows redraw. Row
 * taps go to that row's Viewhold, which toggles selection, opens goods details, or sends delete
 * and quantity requests whose listeners adjust the list once the server answers. The select-all
 * box only responds after setDataDown has run, since that is where its listener is set.
 */
package com.telmevo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.telmevo.R;
import com.telmevo.TApplication;
import com.telmevo.activity.gwsc.GWSC_Goods_DetailActivity;
import com.telmevo.activity.person.LoginActivity;
import com.telmevo.request.bean.RequestDeleteShoppingCarGoodsBean;
import com.telmevo.request.bean.RequestUpdateShoppingCarGoodsNUmberBean;
import com.telmevo.response.bean.ResponseBase;
import com.telmevo.response.bean.ResponseGetShoppingCarListBean;
import com.telmevo.tool.UrlAddr;
import com.telmevo.view.ToastUtil;
import com.telmevo.widget.ZDYDialog;
import com.telmevo.tool.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCarListAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * setDataDown replaces this reference, and rows, totals and request listeners all read and
	 * change this same list.
	 */
	private List<ResponseGetShoppingCarListBean> shoppingCarListBeans= new ArrayList<ResponseGetShoppingCarListBean>();
	private DisplayImageOptions options; 
	/**
	 * Acts as a check box by swapping background drawables: ck_pay_down is the checked look and
	 * ck_pay_up the unchecked one, here and in every row.
	 */
	private TextView ck_Select_All;
	private TextView tv_All_Count;
	private TextView tv_All_Price;

	public ShoppingCarListAdapter(Activity activity, DisplayImageOptions options,
			TextView ck_Select_All, TextView tv_All_Count, TextView tv_All_Price) {
		super();
		this.activity = activity;
		this.options=options;
		this.ck_Select_All=ck_Select_All;
		this.tv_All_Count=tv_All_Count;
		this.tv_All_Price=tv_All_Price;
	}

	/**
	 * 传递数据
	 * @param shoppingCarListBeans
	 */
	public void setDataDown(List<ResponseGetShoppingCarListBean> shoppingCarListBeans) {
		// The caller's list object itself is kept, so lines deleted here also disappear from it.
		this.shoppingCarListBeans = shoppingCarListBeans;
		ck_Select_All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One tap flips the whole cart: when every line is selected it clears them all,
				// otherwise it selects them all, so 2 of 3 selected becomes 3 of 3.
				if(isSelectAll()){
					ck_Select_All.setBackgroundResource(R.drawable.ck_pay_up);
					setSelectNoAll();
				}else {
					ck_Select_All.setBackgroundResource(R.drawable.ck_pay_down);
					setSelectAll();
				}
			}
		});
		tv_All_Count.setText("选中0件商品");
		tv_All_Price.setText("￥0");
		ck_Select_All.setBackgroundResource(R.drawable.ck_pay_up);
		notifyDataSetChanged();
	}

	//获取当前选中数量
	public int getAllCount(){
		// Counts selected lines, not units: two selected lines with Count 5 and 3 give 2.
		int all_Cunt=0;
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			if(shoppingCarListBeans.get(i).isSelect){
				all_Cunt=all_Cunt+1;
			}
		}
		return all_Cunt;
	}
	//获取选中商品的总价格
	public String getAllPrice(){
		// Sums Count times SalePrice over the selected lines, e.g. "2" × "19.90" plus "1" × "80"
		// gives 119.8, which is returned as "119.80".
		double allPrice=0;
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			if(shoppingCarListBeans.get(i).isSelect){
				allPrice=allPrice+Integer.parseInt(shoppingCarListBeans.get(i).Count)*Double.parseDouble(shoppingCarListBeans.get(i).SalePrice);
			}
		}
		String price;
		// Nothing selected, or only zero-priced lines selected, returns "0.00" without formatting.
		if(allPrice==0){
			price="0.00";
		}else {
			// The total is rounded to cents and written without an exponent. For example
			// 119.69999999999999 gives "119.70" and 1.1996E7 "11996000.00".
			price=StringUtil.money(allPrice);
		}
		return price;
	}
	
	//判断是否全选
	public boolean isSelectAll(){
		// Starts true and drops to false at the first unselected line, so an empty cart counts as
		// all selected.
		boolean isSelectAll=true;
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			if(shoppingCarListBeans.get(i).isSelect){
				
			}else {
				isSelectAll=false;
				break;
			}
		}
		return isSelectAll;
	}
	//判断是否全部未选择
	public boolean isSelectNoAll(){
		// The mirror test: false at the first selected line, and also true for an empty cart.
		boolean isSelectNoAll=true;
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			if(shoppingCarListBeans.get(i).isSelect){
				isSelectNoAll=false;
				break;
			}else {
				
			}
		}
		return isSelectNoAll;
	}
	
	/**
	 * 所有商品都选中
	 */
	public void setSelectAll(){
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			shoppingCarListBeans.get(i).isSelect=true;
		}
		// The labels are rewritten only after every flag has changed, so they show the new
		// selection.
		tv_All_Count.setText("选中"+getAllCount()+"件商品");
		tv_All_Price.setText("￥"+getAllPrice());
		notifyDataSetChanged();
	}
	/**
	 * 所有商品都不选中
	 */
	public void setSelectNoAll(){
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			shoppingCarListBeans.get(i).isSelect=false;
		}
		tv_All_Count.setText("选中"+getAllCount()+"件商品");
		tv_All_Price.setText("￥"+getAllPrice());
		notifyDataSetChanged();
	}
	
	
	
	/**获取购物车中已选中的商品信息集合，购物车改变后返回
	 * @return
	 */
	public List<ResponseGetShoppingCarListBean> getSelectGoodsList() {
		// Builds a new list holding the same bean objects in cart order, so changing a returned
		// bean changes its cart line.
		List<ResponseGetShoppingCarListBean> BeanList=new ArrayList<ResponseGetShoppingCarListBean>();
		for (int i = 0; i < shoppingCarListBeans.size(); i++) {
			if(shoppingCarListBeans.get(i).isSelect){
				BeanList.add(shoppingCarListBeans.get(i));
			}
		}
		return BeanList;
	}
	@Override
	public int getCount() {
		return shoppingCarListBeans.size();
	}

	@Override
	public ResponseGetShoppingCarListBean getItem(int position) {
		return shoppingCarListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when a line above is deleted.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewhold viewhold;
		// Listeners are attached once per inflated row, and the holder travels with the recycled
		// view, so only the fields set below change per position.
		if (null == convertView) {
			viewhold=new Viewhold();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_shoppingcar_list_, null);	
			viewhold.ck_Child_Select = (TextView)convertView.findViewById(R.id.ck_Child_Select);
			viewhold.image_Goods_Pic =(ImageView)convertView.findViewById(R.id.image_Goods_Pic);
			viewhold.tv_Goods_Name = (TextView)convertView.findViewById(R.id.tv_Goods_Name);
			viewhold.tv_Delete = (TextView)convertView.findViewById(R.id.tv_Delete);
			viewhold.PropName = (TextView)convertView.findViewById(R.id.PropName);
			
			viewhold.tv_Goods_Price = (TextView)convertView.findViewById(R.id.tv_Goods_Price);
			viewhold.tv_NumberReduce = (TextView)convertView.findViewById(R.id.tv_NumberReduce);
			viewhold.et_ValueNumber =(EditText)convertView.findViewById(R.id.et_ValueNumber);
			viewhold.tv_NumberAdd = (TextView)convertView.findViewById(R.id.tv_NumberAdd);
			
			viewhold.ck_Child_Select.setOnClickListener(viewhold);
			viewhold.image_Goods_Pic.setOnClickListener(viewhold);
			viewhold.tv_Delete.setOnClickListener(viewhold);
			viewhold.tv_NumberReduce.setOnClickListener(viewhold);
			viewhold.tv_NumberAdd.setOnClickListener(viewhold);
			convertView.setTag(viewhold);
		}else {
			viewhold=(Viewhold) convertView.getTag();
		}
		// Position and bean are refreshed on every bind, so that taps on a recycled row act on the
		// line it now shows.
		viewhold.child_Position=position;
		
		viewhold.ck_Child_Select.setBackgroundResource(shoppingCarListBeans.get(position).isSelect?R.drawable.ck_pay_down:R.drawable.ck_pay_up);
		
		viewhold._bean=shoppingCarListBeans.get(position);
		ImageLoader.getInstance().displayImage(viewhold._bean.SmallPicture, viewhold.image_Goods_Pic, options);
		viewhold.tv_Goods_Name.setText(viewhold._bean.GoodsName);
		viewhold.PropName.setText(viewhold._bean.PropName);
		viewhold.tv_Goods_Price.setText("￥"+viewhold._bean.SalePrice);
		// The edit field is refilled from bean.Count on each bind, which is how a restored count
		// shows again after notifyDataSetChanged.
		viewhold.et_ValueNumber.setText(viewhold._bean.Count);
		
		return convertView;
	}
	
	public final class Viewhold implements View.OnClickListener {
		public int child_Position;
		
		public ResponseGetShoppingCarListBean _bean;
		
		public TextView ck_Child_Select;
		public ImageView image_Goods_Pic;
		public TextView tv_Goods_Name;
		public TextView tv_Delete;
		public TextView PropName;
		public TextView tv_Goods_Price;
		public TextView tv_NumberReduce;
		public EditText et_ValueNumber;
		public TextView tv_NumberAdd;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Toggles one line, recomputes both labels, and shows the select-all box checked only
			// if every line is now selected.
			case R.id.ck_Child_Select:
				shoppingCarListBeans.get(child_Position).isSelect=!shoppingCarListBeans.get(child_Position).isSelect;
				tv_All_Count.setText("选中"+getAllCount()+"件商品");
				tv_All_Price.setText("￥"+getAllPrice());
				ck_Select_All.setBackgroundResource(isSelectAll()?R.drawable.ck_pay_down:R.drawable.ck_pay_up);
				notifyDataSetChanged();
				break;
			case R.id.image_Goods_Pic:
				// Opens the goods detail screen, passing the line's GoodsID under the key
				// extral_Goods_Id.
				Intent intent = new Intent(activity, GWSC_Goods_DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("extral_Goods_Id", _bean.GoodsID);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				
				
				break;
			case R.id.tv_Delete:
				// The line is kept, not its position: an earlier delete may shift the list first.
				final ResponseGetShoppingCarListBean deleted = _bean;
				// No request is sent until the confirm button is pressed; cancel only closes the
				// dialog.
				ZDYDialog.Builder builder = new ZDYDialog.Builder(activity);
				builder.setMessage("确认删除该商品吗？");
				builder.setTitle("提示");
				builder.setPositiveButton(activity.getResources().getString(R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								TApplication.getInstance().getDataNoDialog(activity, UrlAddr.requestUrl(UrlAddr.DELETE_SHOPPING_CAR_GOODS_, new RequestDeleteShoppingCarGoodsBean(deleted.CartID)),
										new DeleteShoppingCarGoodsResponseListener(deleted));
								dialog.dismiss();
							}
				});
				builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
				});
				
				builder.create().show();
				
				break;
			case R.id.tv_NumberReduce:
				// Changing a quantity needs a login; without one the login screen opens and
				// nothing changes.
				if (!UrlAddr.loginState()) {
					activity.startActivity(new Intent(activity, LoginActivity.class));
					return;
				}
				// The current quantity is read from the edit field rather than from the bean.
				int number_Reduce =Integer.parseInt(et_ValueNumber.getText().toString());
				// One is the floor: a tap at 1 does nothing and sends no request.
				if(number_Reduce==1){
					
				}else {
					et_ValueNumber.setText((number_Reduce-1)+"");
					// The local count changes before the server answers, and is put back if the
					// update fails.
					_bean.Count=(number_Reduce-1)+"";
					RequestUpdateShoppingCarGoodsNUmberBean carGoodsNUmberBean=new RequestUpdateShoppingCarGoodsNUmberBean();
					carGoodsNUmberBean.CartID=_bean.CartID;
					carGoodsNUmberBean.Count=_bean.Count;
					carGoodsNUmberBean.MemberID=TApplication.getInstance().loginbean().ID;
					// The listener receives the old count, e.g. 3 when going to 2, so it can
					// restore it on refusal.
					TApplication.getInstance().getDataNoDialog(activity, UrlAddr.requestUrl(UrlAddr.UPDATE_SHOPPING_CAR_GOODS_NUMBER_, carGoodsNUmberBean), 
							new UpdateShoppingCarGoodsNumberResponseListener(_bean, number_Reduce+""));
				}
				
				break;
			case R.id.tv_NumberAdd:
				if (!UrlAddr.loginState()) {
					activity.startActivity(new Intent(activity, LoginActivity.class));
					return;
				}
				// There is no upper limit here and the server's answer decides: 3 goes to 4 on
				// screen and back to 3 if the server refuses.
				int number_Add=Integer.parseInt(et_ValueNumber.getText().toString());
				et_ValueNumber.setText((number_Add+1)+"");
				_bean.Count=(number_Add+1)+"";
				
				RequestUpdateShoppingCarGoodsNUmberBean carGoodsNUmberBean=new RequestUpdateShoppingCarGoodsNUmberBean();
				carGoodsNUmberBean.CartID=_bean.CartID;
				carGoodsNUmberBean.Count=_bean.Count;
				carGoodsNUmberBean.MemberID=TApplication.getInstance().loginbean().ID;
				TApplication.getInstance().getData(activity, UrlAddr.requestUrl(UrlAddr.UPDATE_SHOPPING_CAR_GOODS_NUMBER_, carGoodsNUmberBean), 
						new UpdateShoppingCarGoodsNumberResponseListener(_bean, number_Add+""));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 删除购物车中的商品
	 *
	 */
	class DeleteShoppingCarGoodsResponseListener implements Response.Listener<String> {
		private ResponseGetShoppingCarListBean bean;
		public DeleteShoppingCarGoodsResponseListener(ResponseGetShoppingCarListBean bean) {
			this.bean=bean;
		}
		@Override
		public void onResponse(String response) {
			// Status 0 is taken as success, and the server's msg is shown as a toast either way.
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			if(responseBase.status==0){
				// The totals are recomputed because the removed line may have been selected and
				// counted.
				shoppingCarListBeans.remove(bean);
				tv_All_Count.setText("选中"+getAllCount()+"件商品");
				tv_All_Price.setText("￥"+getAllPrice());
				notifyDataSetChanged();
			}
			
		}

	}
	/**
	 * 修改购物车中的商品数量
	 *
	 */
	class UpdateShoppingCarGoodsNumberResponseListener implements Response.Listener<String> {
		private ResponseGetShoppingCarListBean bean;
		/**
		 * The quantity from before the tap, written back if the server refuses.
		 */
		private String count;
		public UpdateShoppingCarGoodsNumberResponseListener(ResponseGetShoppingCarListBean bean, String count) {
			this.bean=bean;
			this.count=count;
		}

		@Override
		public void onResponse(String response) {
			ResponseBase responseBase = JSON.parseObject(response, ResponseBase.class);
			ToastUtil.showToast(responseBase.msg);
			if(responseBase.status==0){
				// Success only refreshes the labels, since the bean already holds the new count
				// and a selected line's price changes with it.
				tv_All_Count.setText("选中"+getAllCount()+"件商品");
				tv_All_Price.setText("￥"+getAllPrice());
				notifyDataSetChanged();
			}else {
				// Refused (more than the stock, say): the line keeps the count the server holds.
				bean.Count=count;
				notifyDataSetChanged();
			}
		}

	}
}
