/*
 * One page of messages together with its paging counters.
 */
package com.lorvodor.hxyxtoto.model.response.hybris.message;

import java.util.List;

public class MessageDate {
  public int currentPage;
  public int pageSize;
  public int totalPageSize;
  public String type;
  public List<MessageDataList> messageDataList;

  /**
   * Treats currentPage as zero-based, so page 2 with totalPageSize 3 gives false.
   */
  public boolean hasNextPage() {
    return currentPage + 1 < totalPageSize;
  }
}
