package com.ixderia.sgand.constant;

/**
 * Keys of the parameter map passed to SGIxnoRa.doPay; MainActivity fills only product ID, name and
 * amount.
 */
public class PayInfoKey {
	/** 产品ID */
	public final static String PRODUCT_ID = "product_id";
	/** 产品名称 */
	public final static String PRODUCT_NAME = "product_name";
	/** 数量，单位：分 */
	public final static String AMOUNT = "amount";
	/** 产品描述 */
	public final static String PRODUCT_DESC = "product_desc";
	/** 区域名称 */
	public final static String SERVER_NAME = "serverName";
	/** 订单号 */
	public final static String ORDER_ID = "order_id";
	/** 扩展信息 */
	public final static String APP_EXT = "app_ext";
	/** 用户ID */
	public final static String APP_USER_ID = "app_user_id";
	/** 用户昵称 */
	public final static String APP_USER_NAME = "app_user_name";
	/** 支付功能码 */
	public final static String PAY_FUNCTION_CODE = "function_code";
}
