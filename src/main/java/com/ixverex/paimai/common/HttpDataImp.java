/*
 * Callback that receives HttpTool's raw JSON reply, or null after a failed request.
 */
package com.ixverex.paimai.common;

public interface HttpDataImp {

    void initData(String json);
}
