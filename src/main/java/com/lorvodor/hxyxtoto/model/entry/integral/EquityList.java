/*
 * Builds a fixed, in-memory table of member benefits for display, with no input and no I/O. The
 * constructor calls thirteen private builders in ascending order, setEquity0 through setEquity12.
 * Each builder creates one Equity, fills its title, description, image resource id and five short
 * text columns, then appends it to a shared temporary list. The finished list is published through
 * the public equityList field. Each entry's position in that list equals the number in its
 * builder's name.
 */
package com.lorvodor.hxyxtoto.model.entry.integral;

import com.lorvodor.hxyxtoto.R;

import java.util.ArrayList;
import java.util.List;

public class EquityList {
	
	/**
	 * Set once by the constructor and never changed by this class; after construction it holds
	 * exactly 13 entries, indexed 0 to 12.
	 */
	public List<Equity> equityList ;
	
	public EquityList() {
		
		// Entries go into a local list first, and the field is assigned only after all builders
		// have appended, so equityList never refers to a half-built list.
		List<Equity> tempEquityList = new ArrayList<>();
		// The call order fixes the list order: the builders are declared from 12 down to 0 but
		// called from 0 up, so index 0 is setEquity0's entry and index 12 is setEquity12's.
		setEquity0(tempEquityList);
		setEquity1(tempEquityList);
		setEquity2(tempEquityList);
		setEquity3(tempEquityList);
		setEquity4(tempEquityList);
		setEquity5(tempEquityList);
		setEquity6(tempEquityList);
		setEquity7(tempEquityList);
		setEquity8(tempEquityList);
		setEquity9(tempEquityList);
		setEquity10(tempEquityList);
		setEquity11(tempEquityList);
		setEquity12(tempEquityList);
		
		equityList = tempEquityList;
	}

	/**
	 * Like every builder, this appends exactly one entry to the list passed in, and its position
	 * depends only on when the constructor calls it.
	 */
	private void setEquity12(List<Equity> tempEquityList) {
		// 会员健康档案
		Equity equity12 = new Equity();
		equity12.title = "健康资讯";
		equity12.contents = "会员可以通过关注绑定一心堂官方“一心堂会员服务”微信服务号，获取健康资讯，还可自助建立相关健康档案，获得专享健康服务或商品活动。";
		// img holds an Android mipmap resource id from the generated R class, not an image;
		// resolving it needs a Context.
		equity12.img = R.mipmap.ic_member_equity_file;
		equity12.desc1 = "可享";
		equity12.desc2 = "可享";
		equity12.desc3 = "可享";
		equity12.desc4 = "可享";
		equity12.desc5 = "可享";
		tempEquityList.add(equity12);
	}


	private void setEquity11(List<Equity> tempEquityList) {
		// 药品需求代采购
		Equity equity11 = new Equity();
		equity11.title = "药品需求代采购";
		equity11.contents = "会员可在门店或通过关注绑定一心堂官方“一心堂会员服务”微信服务号提报药品需求，公司尽可能地代为采购";
		equity11.img = R.mipmap.ic_member_equity_drugbuy;
		equity11.desc1 = "可享";
		equity11.desc2 = "可享";
		equity11.desc3 = "可享";
		equity11.desc4 = "可享";
		equity11.desc5 = "可享";
		tempEquityList.add(equity11);
	}


	private void setEquity10(List<Equity> tempEquityList) {
		// 门店服务设施
		Equity equity10 = new Equity();
		equity10.title = "门店服务设施";
		equity10.contents = "会员可在一心堂实体门店享受血压、身高、体重等健康免费检测，使用门店免费服务设施如饮用水、按摩棒等（单店设施或会不同，具体以门店配置为准）";
		equity10.img = R.mipmap.ic_member_equity_shopservice;
		equity10.desc1 = "可享";
		equity10.desc2 = "可享";
		equity10.desc3 = "可享";
		equity10.desc4 = "可享";
		equity10.desc5 = "可享";
		tempEquityList.add(equity10);
	}


	private void setEquity9(List<Equity> tempEquityList) {
		// 门店联谊活动尊享
		Equity equity9 = new Equity();
		equity9.title = "门店联谊活动尊享";
		equity9.contents = "会员免费参与公司组织的会员联谊活动、健康讲座等";
		equity9.img = R.mipmap.ic_member_equity_shopfriendlyact;
		equity9.desc1 = "可享";
		equity9.desc2 = "可享";
		equity9.desc3 = "可享";
		equity9.desc4 = "可享";
		equity9.desc5 = "可享";
		tempEquityList.add(equity9);
	}


	/**
	 * Here desc1 and desc2 are empty strings rather than null, so code that reads the five columns
	 * can compare or display them without a null check.
	 */
	private void setEquity8(List<Equity> tempEquityList) {
		// 客服优先
		Equity equity8 = new Equity();
		equity8.title = "客服优先";
		equity8.contents = "会员可优先获得400客服服务（优先人工服务）";
		equity8.img = R.mipmap.ic_member_equity_first;
		equity8.desc1 = "";
		equity8.desc2 = "";
		equity8.desc3 = "可享";
		equity8.desc4 = "可享";
		equity8.desc5 = "可享";
		tempEquityList.add(equity8);
	}


	/**
	 * The desc fields are assigned out of order here; each value is tied to its field name, not to
	 * the order of the statements.
	 */
	private void setEquity7(List<Equity> tempEquityList) {
		// 购物免邮
		Equity equity7 = new Equity();
		equity7.title = "购物免邮";
		equity7.contents = "金卡及以上等级会员在自然年度内享受一心堂官网（含一心到家）购物免邮券，购物时可使用，不与其他活动券叠加";
		equity7.img = R.mipmap.ic_member_equity_back;
		equity7.desc2 = "";
		equity7.desc1 = "";
		// The five desc fields hold display text only; nothing in this class parses these counts.
		equity7.desc5 = "(1张/每月)";
		equity7.desc4 = "(2张/季度)";
		equity7.desc3 = "(1张/季度)";
		tempEquityList.add(equity7);
	}


	private void setEquity6(List<Equity> tempEquityList) {
		// 生日特权
		Equity equity6 = new Equity();
		equity6.title = "生日特权";
		equity6.contents = "金卡及以上等级会员生日祝福及生日礼包（短信通知）";
		equity6.desc2 = "";
		equity6.desc1 = "";
		equity6.desc5 = "(生日礼)";
		equity6.desc4 = "(生日礼)";
		equity6.desc3 = "(生日礼)";
		equity6.img = R.mipmap.ic_member_equity_birth;
		tempEquityList.add(equity6);
	}


	private void setEquity5(List<Equity> tempEquityList) {
		// 专享礼包
		Equity equity5 = new Equity();
		equity5.title = "专享礼包";
		equity5.contents = "会员可不定期享受联合商家活动礼包及相关优惠活动政策";
		equity5.img = R.mipmap.ic_member_equity_special;
		equity5.desc2 = "";
		equity5.desc1 = "";
		equity5.desc5 = "可享";
		equity5.desc4 = "可享";
		equity5.desc3 = "可享";
		tempEquityList.add(equity5);
	}


	private void setEquity4(List<Equity> tempEquityList) {
		// 会员升级礼
		Equity equity4 = new Equity();
		equity4.title = "会员升级礼";
		equity4.contents = "会员等级在会员满足对应条件后自动升降级（升级可越级升级，降级则逐级降级）。 \n备注：原有金卡会员暂为绿卡会员，待完善金卡会员对应信息后系统自动升级为金卡。";
		equity4.img = R.mipmap.ic_member_info_vip;
		equity4.desc2 = "";
		equity4.desc1 = "";
		equity4.desc5 = "可享";
		equity4.desc4 = "可享";
		equity4.desc3 = "可享";
		tempEquityList.add(equity4);
	}


	private void setEquity3(List<Equity> tempEquityList) {
		// 会员积分兑换
		Equity equity3 = new Equity();
		equity3.title = "会员积分兑换";
		equity3.contents = "会员消费即可获得积分";
		equity3.img = R.mipmap.ic_member_equity_exchange;
		equity3.desc5 = "可享";
		equity3.desc4 = "可享";
		equity3.desc3 = "可享";
		equity3.desc2 = "可享";
		equity3.desc1 = "可享";
		tempEquityList.add(equity3);
	}


	/**
	 * This is the only entry whose desc values differ between the first two columns and the last
	 * three: desc1 and desc2 read one point per yuan, while desc3 to desc5 read two. They are
	 * strings, so no points are calculated here.
	 */
	private void setEquity2(List<Equity> tempEquityList) {
		// 会员积分获得
		Equity equity2 = new Equity();
		equity2.title = "会员积分获得";
		equity2.contents = "会员消费即可获得积分";
		equity2.img = R.mipmap.ic_member_equity_integral;
		equity2.desc1 = "(1元1分)";
		equity2.desc2 = "(1元1分)";
		equity2.desc3 = "(1元2分)";
		equity2.desc4 = "(1元2分)";
		equity2.desc5 = "(1元2分)";

		tempEquityList.add(equity2);
	}


	private void setEquity1(List<Equity> tempEquityList) {
		// 门店商品活动专享
		Equity equity1 = new Equity();
		equity1.title = "门店商品活动专享";
		equity1.contents = "会员购买指定商品可享受返礼、买赠、折扣等活动（商品明细及活动以市场中心当期通知为准）";
		equity1.desc1 = "可享";
		equity1.desc2 = "可享";
		equity1.desc3 = "可享";
		equity1.desc4 = "可享";
		equity1.desc5 = "可享";
		equity1.img = R.mipmap.ic_member_equity_shopact;
		tempEquityList.add(equity1);
	}


	private void setEquity0(List<Equity> tempEquityList) {
		Equity equity0 = new Equity();
		equity0.title = "门店会员日";
		// The two literals are joined with an embedded newline, so the description is shown as two
		// lines in a multi-line text view.
		equity0.contents = "会员日/接天当天会员购买时可参与商品返礼、买赠、折扣等会员活动。\n" +
				"单店会员日活动日期或有差异，以门店公告为准";
		equity0.desc1 = "可享";
		equity0.desc2 = "可享";
		equity0.desc3 = "可享";
		equity0.desc4 = "可享";
		equity0.desc5 = "可享";
		equity0.img = R.mipmap.ic_member_equity_mday;
		tempEquityList.add(equity0);
	}

	/**
	 * This is a non-static inner class, so each Equity is tied to an enclosing EquityList. The
	 * builders create them implicitly through "this"; code outside the class would need an
	 * EquityList instance to create one. All fields are public and mutable.
	 */
	public class Equity{
		public String title;
		public String contents;
		public String desc1;
		public String desc2;
		public String desc3;
		public String desc4;
		public String desc5;
		public int img;
	}
}
