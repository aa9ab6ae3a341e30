/*
 * Recharge type keys: one for the account, one for the bond.
 */
package com.valratia.model;

public class RechargeType
{

	/** 充值账户*/
	public static final String AccountRecharge = "account_recharge";
	
	/** 充值保证金*/
	public static final String BondRecharge = "bond_recharge";
}
