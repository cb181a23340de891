package com.ixverex.paimai.event;

/**
 * EventBus 基础Bean 用于分发更新操作
 *
 */

public class BaseEvent {

}
