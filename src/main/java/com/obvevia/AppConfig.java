package com.obvevia;

/**
 * 接口地址配置
 */
public class AppConfig {
	/** 基地址；设置了系统属性 hxyxtoto.server 时用它 */
	private static final String BASET = System.getProperty("hxyxtoto.server", "https://shop.service.example");

	/**
	 * 诊疗方法接口
	 */
	public static final String ARTICLELIST = BASET + "/j/myshop/articleinfo/getArticleInfoById";

	/** 病因百科接口 */
	public static final String JBLIBA = BASET + "/diseaseTree.json";

	/**
	 * 病因百科主页分类接口
	 */
	public static final String SUBJECT = BASET + "/j/myshop/subject/getSubjectById";
	/**
	 * 症状接口
	 */
	public static final String SYMPTOMSLIST = BASET + "/j/myshop/symptom/getSymptomCategory";
	/** 药品推荐接口 */
	public static final String YPTUIJIAN = BASET + "/j/testapi/promotion/getPromotionInfo";

	/**
	 * 症状分类病名接口
	 */
	public static final String SMSSEND = BASET + "/j/myshop/testapi/getDiseaseMedicine";
	/**
	 * 提交测试数据接口
	 */
	public static final String TJ_DETAIL = BASET + "/j/myshop/testapi/submitData";

	/** 根据症状获取药品列表 */
	public static final String SELFDRUG_DETAIL = BASET + "/j/myshop/testapi/getSymptomList";
	/**
	 * 生成二维码的图片
	 */
	public static final String CODEIMG = BASET + "/j/weixin/twoCode/getQRCodeImg";
	/**
	 * 根据二维码返回来的数值调用此接口，产品表里面存的数值，返回与之有关的所有信息
	 */
	public static final String CODEPRODUCT = BASET + "/j/weixin/twoCode/getProductAndDisease";
	/**
	 * 根据条形码扫到的数字去查所有该条形码对应的信息
	 */
	public static final String CODETOYAOPIN = BASET + "/j/weixin/search/getYaoInfoByTM";

	/**
	 * 查询疾病列表
	 */
	public static final String SERCHLIST = BASET + "/j/app/disease/listAll";
	/**
	 * 获取搜索提示
	 */
	public static final String SEARCH_VIEW = BASET + "/j/weixin/search/getTips";
	/**
	 * 搜索药品名字
	 */
	public static final String NAMELIST = BASET + "/j/weixin/search/getYaoList";
	/**
	 * 查询出药品名
	 */
	public static final String TYMCLIST = BASET + "/j/weixin/search/getTYMCList";
	/**
	 * 查询测评认证列表
	 */
	public static final String GETTESTLIST = BASET + "/j/myshop/testTopic/jsonList";
	/**
	 * 提交测评评价
	 */
	public static final String SENDTESTPINGJIA = BASET + "/j/myshop/testTopic/jsonSave";
	/**
	 * 获取历史和热门搜索词
	 */
	public static final String SERCHHISTORY = BASET+"/j/myshop/searchwords/getHistoryAndHotSearchWords";
	/**
	 * 清空历史搜索词
	 */
	public static final String SERCHCLEAR = BASET+"/j/myshop/searchwords/clearHistorySearchWords";

	/**
	 * 搜索接口 查询出药品名
	 */
	public static final String NEW_SEARCH = BASET + "/j/myshop/search/home/newSearchbykeyword";

	/** 测评认证接口 */
	public static final String NEWHETHYTEST = BASET + "/m/surveytest/surveyTestForApp/getOne";
	/** 测评认证接口 */
	public static final String NEWHETHYRESUT = BASET + "/m/surveytest/surveyTestForApp/treeResult";

	/**
	 * 测评认证接口 new
	 * */
	public static final String NEWHETHYRLIST = BASET + "/m/surveytest/surveyTestForApp/list";

	/**
	 * 测评认证接口 map new
	 * */
	public static final String NEWHETHYRMAP = BASET + "/m/surveytest/surveyTestForApp/mapResult";


	/**
	 * 测评测试评测接口
	 */
	public static final String CEPPING = "http://ghjh.service.example/ghjh/sylbt/cepping/apk.html";

	/** 获取症病名接口 */
	public static final String SYMPTOMDETAIL = "http://jbdb.service.example/GetZhengZhuang.ashx";

	/** 获取全部科室详细信息接口 */
	public static final String DEPARTMENT_LIST = "http://jbdb.service.example/GetList_KeShi.ashx";

	/** 获取指定科室的详细信息接口 */
	public static final String DEPARTMENT_CHILD_LIST = "http://jbdb.service.example/GetList_ZiKeShi.ashx";

	/** 根据科室名或者科室描述查询症状和病名 */
	public static final String SEARCH_BY_DEPARTMENT = "http://jbdb.service.example/SearchByKeShi.ashx";

	/** 根据部位查询症状和病名 */
	public static final String SEARCH_BY_BODY = "http://jbdb.service.example/SearchByBuWei.ashx";

	/** 根据症状和病名查询疾病信息 */
	public static final String DEPARTMENT_DETAIL = "http://jbdb.service.example/GetJiBing.ashx";

	/** 根据名称查询症状和病名 */
	public static final String SEARCH_BY_NAME = "http://jbdb.service.example/SearchByName.ashx";

	/** 获取全部人群信息接口 */
	public static final String RENQUN_LIST = "http://jbsjk.service.example/GetList_RenQun.ashx";

	/** 获取子人群信息接口 */
	public static final String RENQUN_CHILD_LIST = "http://jbsjk.service.example/SearchJiBingByRenQun.ashx";

	/** 获取人群体检信息接口 */
	public static final String RENQUN_BY_BODY = "http://jbsjk.service.example/SearchByRenQun.ashx";

	/** 获取身体部位、局部部位、症状、病名信息接口 */
	public static final String BODYPART_LIST = "http://jbdb.service.example/GetList_ShenTiBuWei.ashx";

	/** 获取局部部位、身体部位子得信息接口 */
	public static final String BODYPART_CHILD_LIST = "http://jbdb.service.example/GetList_JuTiBuWei.ashx";


}
