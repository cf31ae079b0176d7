INSERT INTO cookbook (id, template_id, name, type, thumb, updated_at) VALUES ('1426666391701', '00001', '演示菜谱', 1, '', 0);
