/*
 * Turns a config file path into a ConfigData without throwing. init copies the bundled
 * assets/<modid>/config.json on first run, or creates an empty file if none is bundled, then
 * loadConfig reads the text, checks syntax, maps it onto RawConfig with Gson and feeds each entry
 * to ConfigData. Any failure is written into the returned ConfigData through setError and the
 * remaining steps are skipped. The helpers shorten Gson exception messages to line and column
 * text.
 */
package ellevio.whistlingpetals.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ellevio.whistlingpetals.data.PluckRule;

public class ConfigManager {
    /**
     * Pretty printing only shapes toJson output, which here is an intermediate string parsed again
     * into PluckRule.
     */
    private final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public ConfigData init(Path configPath, String modid) {
        ConfigData config = new ConfigData();

        try {
            // 文件不存在时拷贝默认配置
            if (!Files.exists(configPath)) {
                // A copy failure is recorded rather than thrown, so it is checked here before
                // reading a file that may not exist.
                copyDefaultConfig(modid, configPath, config);
                if (config.hasError()) {
                    return config;
                }
            }

            // 读取并解析配置文件
            return loadConfig(configPath, config);
        } catch (Exception e) {
            // Catch-all so the caller always gets a ConfigData back, with the exception message as
            // its error.
            config.setError("Config init failed: " + e.getMessage());
            return config;
        }
    }

    private void copyDefaultConfig(String modid, Path configPath, ConfigData config) {
        try (InputStream inputStream = ConfigManager.class.getClassLoader()
                .getResourceAsStream("assets/" + modid + "/config.json")) {
            if (inputStream == null) {
                // With no bundled default an empty file is created; an empty document maps to a
                // null RawConfig, which gives an empty config.
                Files.createFile(configPath);
            } else {
                // REPLACE_EXISTING covers a file that appears between the exists check and the
                // copy.
                Files.copy(inputStream, configPath, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            config.setError("File copy failed: " + e.getMessage());
        }
    }

    private ConfigData loadConfig(Path configPath, ConfigData config) {
        try {
            // Reads as UTF-8; undecodable bytes raise an IOException and are reported as a read
            // failure.
            String json = Files.readString(configPath);

            // 验证JSON格式
            String validateResult = validateJson(json);
            // The first parse to Object separates syntax errors from shape errors; only text that
            // passes is mapped to RawConfig, whose failures go through getSimpleJsonError.
            if (validateResult != null) {
                config.setError(validateResult);
                return config;
            }

            // 解析JSON
            RawConfig rawConfig = GSON.fromJson(json, RawConfig.class);

            // 转换为标准配置结构
            return convertRawToConfig(rawConfig, config);
        } catch (IOException e) {
            config.setError("File reading failed: " + e.getMessage());
        } catch (JsonParseException e) {
            config.setError("JSON parsing failed: " + getSimpleJsonError(e));
        } catch (Exception e) {
            // Catches any other exception thrown during mapping or conversion; its stack trace is
            // also printed.
            config.setError("Unexpected error: " + e.getMessage());
            e.printStackTrace();
        }
        return config;
    }

    private ConfigData convertRawToConfig(RawConfig rawConfig, ConfigData config) {
        // 空配置文件没有内容
        if (rawConfig == null) {
            return config;
        }

        // 处理可破坏列表
        if (rawConfig.canDestroy != null) {
            for (String stateStr : rawConfig.canDestroy) {
                config.addCanDestroy(stateStr);
                // Processing stops at the first error. Entries added before it remain, but ElleVio
                // discards any ConfigData that has an error.
                if (config.hasError()) {
                    return config;
                }
            }
        }

        // 处理可拾取配置
        if (rawConfig.canPluck != null) {
            for (Map.Entry<String, Object> entry : rawConfig.canPluck.entrySet()) {
                List<PluckRule> rules = new ArrayList<>();

                // A key may map to one rule object or an array of rules; Gson read the value as an
                // untyped Object, so each rule is serialized back to JSON and parsed again as
                // PluckRule.
                if (entry.getValue() instanceof List) {
                    // 解析PluckRule列表
                    List<?> ruleList = (List<?>) entry.getValue();
                    for (Object ruleObj : ruleList) {
                        PluckRule rule = GSON.fromJson(GSON.toJson(ruleObj), PluckRule.class);
                        rules.add(rule);
                    }
                } else {
                    // 解析单个PluckRule
                    PluckRule rule = GSON.fromJson(GSON.toJson(entry.getValue()), PluckRule.class);
                    rules.add(rule);
                }

                // 添加到配置
                config.putPluckData(entry.getKey(), rules);

                // Same early stop as the canDestroy loop, so entries after the first faulty key
                // are never read.
                if (config.hasError()) {
                    return config;
                }
            }
        }

        return config;
    }

    /**
     * 验证JSON格式
     * @return 如果格式错误返回错误消息，否则返回null
     */
    private String validateJson(String json) {
        try {
            GSON.fromJson(json, Object.class);
            return null; // 格式正确
        } catch (JsonSyntaxException e) {
            // 尝试获取更友好的错误信息
            String message = e.getMessage();
            if (message.contains("line")) {
                int lineStart = message.indexOf("line");
                int lineEnd = message.indexOf("column");
                if (lineStart != -1 && lineEnd != -1) {
                    String lineInfo = message.substring(lineStart, lineEnd);
                    return "JSON syntax error at " + lineInfo;
                }
            }
        } catch (JsonParseException e) {
        }
        return "Invalid JSON format";
    }

    /**
     * 获取简化的JSON错误消息
     */
    private String getSimpleJsonError(JsonParseException e) {
        String message = e.getMessage();

        // 尝试提取行列号
        if (message.contains("line") && message.contains("column")) {
            Pattern pattern = Pattern.compile("line (\\d+) column (\\d+)");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                String line = matcher.group(1);
                String column = matcher.group(2);

                // 提供常见错误的友好描述
                if (message.contains("Expected ':'")) {
                    return "Missing ':' at line " + line + ", column " + column;
                } else if (message.contains("Expected a value")) {
                    return "Missing value at line " + line + ", column " + column;
                } else if (message.contains("Unexpected character")) {
                    return "Unexpected character at line " + line + ", column " + column;
                }

                return "JSON error at line " + line + ", column " + column;
            }
        }

        // 提取异常类型信息
        if (message.contains("Expected ':'")) {
            return "Missing ':' in config file (check line " + extractLineNumber(message) + ")";
        } else if (message.contains("Unterminated")) {
            return "Unterminated string or object in config file";
        } else if (message.contains("Unexpected")) {
            return "Unexpected character in config file";
        }

        return "Invalid config format";
    }

    /**
     * 从错误消息中提取行号
     */
    private String extractLineNumber(String message) {
        Pattern pattern = Pattern.compile("line (\\d+)");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "?"; // 默认值
    }

    /**
     * Mirrors the two top-level JSON keys; canPluck values stay untyped because each may be one
     * rule or an array of rules.
     */
    public static class RawConfig {
        public List<String> canDestroy;
        public Map<String, Object> canPluck;
    }
}
