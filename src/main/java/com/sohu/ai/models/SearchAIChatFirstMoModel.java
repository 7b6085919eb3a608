package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

import java.util.List;

/**
 * Response of the AI model list request: the answer options (models and functions) the user can
 * turn on below the input box.
 */
public class SearchAIChatFirstMoModel extends AbstractModel {

    private List<AIPromptOptionData> data;

    public List<AIPromptOptionData> getData() {
        return data;
    }

    public void setData(List<AIPromptOptionData> data) {
        this.data = data;
    }

    /**
     * One option: its id, name and icon, and whether it is chosen (1) or not (0).
     */
    public static class AIPromptOptionData {
        private int id;
        private String name;
        private String iconUrl;
        private int chosen;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public int getChosen() {
            return chosen;
        }

        public void setChosen(int chosen) {
            this.chosen = chosen;
        }
    }
}
