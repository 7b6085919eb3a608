package com.sohu.ai.model.placeholder

/**
 * @note 空占位符
 */
class EmptyPlaceholder
