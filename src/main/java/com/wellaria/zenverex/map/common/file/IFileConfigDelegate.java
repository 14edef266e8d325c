package com.wellaria.zenverex.map.common.file;

/**
 * 宿主提供的文件配置
 */
public interface IFileConfigDelegate {
}
